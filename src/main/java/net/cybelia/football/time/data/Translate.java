/*
 * Lets an object replace its own text in place, given an Android Context.
 */
package net.cybelia.football.time.data;

import android.content.Context;

public interface Translate {
	void translate(Context context);
}

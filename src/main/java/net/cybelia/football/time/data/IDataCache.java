/*
 * Contract for objects that write their fields to a binary stream and read them back.
 */
package net.cybelia.football.time.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface IDataCache {
	public void saveData(DataOutputStream output);

	public void loadData(DataInputStream input);
}

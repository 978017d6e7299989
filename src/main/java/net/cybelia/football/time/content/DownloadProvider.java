/*
 * Subclasses FileProvider with no changes, so it behaves exactly like FileProvider.
 */
package net.cybelia.football.time.content;

import android.support.v4.content.FileProvider;

public class DownloadProvider extends FileProvider {
}

/*
 * Plain FileProvider subclass; all URI handling is inherited unchanged.
 */
package sh.galvadex.hgame.download;

import android.support.v4.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {
}

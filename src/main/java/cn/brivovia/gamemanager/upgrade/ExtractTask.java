/*
 * Unzips a data-package archive from the record's appDestPath into the target directory, reporting
 * through the given ReadListener (an ExtractCallback from the manager). It runs on the manager's
 * TaskQueueThread and, when the unzip returns, drops the package's gameId from the manager's
 * extractingRecords map, which install filled before posting.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.util.zip.ReadListener;
import cn.brivovia.library.util.zip.ZipUtils;

import java.io.File;

final class ExtractTask implements Runnable {

   final GameInstallManager manager;
   final File dirToExtract;
   final ReadListener extractCallback;
   final DownloadRecord packageRecord;

   ExtractTask(GameInstallManager manager, DownloadRecord packageRecord, File dirToExtract, ReadListener extractCallback) {
      this.manager = manager;
      this.packageRecord = packageRecord;
      this.dirToExtract = dirToExtract;
      this.extractCallback = extractCallback;
   }

   @Override
   public final void run() {
      ZipUtils.unzipFile(this.packageRecord.appDestPath, this.dirToExtract, this.extractCallback);
      // The removal comes only after unzipFile returns, so the gameId stays marked as extracting
      // for the whole unzip.
      this.manager.extractingRecords.remove(Integer.valueOf(this.packageRecord.gameId));
   }
}

/*
 * Opens the installer page for its path only when the result is Boolean false, as when a shell
 * install reports failure; a true result does nothing. Any non-Boolean result fails the cast.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.library.util.PageRouter;

public final class OpenInstallerCallback implements ResultCallback {

   final GameInstallManager manager;
   final String path;

   public OpenInstallerCallback(GameInstallManager manager, String path) {
      this.manager = manager;
      this.path = path;
   }

   @Override
   public final void onResult(Object result) {
      boolean installed = ((Boolean)result).booleanValue();
      if(!installed) {
         PageRouter.installGame(this.manager.application, this.path);
      }

   }
}

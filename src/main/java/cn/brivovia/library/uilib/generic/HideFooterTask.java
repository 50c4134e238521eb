/*
 * Runnable that hides a LoadMoreFooter's footer view; LoadMoreFooter posts it with a delay.
 */
package cn.brivovia.library.uilib.generic;

final class HideFooterTask implements Runnable {
		final LoadMoreFooter footer;
		HideFooterTask(LoadMoreFooter footer) {
			this.footer = footer;
		}
		@Override
		public void run() {
			footer.hideFooter();
		}	
	}

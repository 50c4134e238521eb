/*
 * Click listener for tab views: it casts the clicked view to TabLayout.TabView and selects that
 * view's tab.
 */
package cn.brivovia.library.uilib.generic;

import android.view.View;

final class TabClickListener implements View.OnClickListener{
        final TabLayout tabLayout;
        TabClickListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
		public final void onClick(View view) {
            ((TabLayout.TabView) view).tab.select();
        }
    }

/*
 * Reacts to the auto-complete list changing visibility. When it becomes visible (0), the whole
 * suggestion view is shown, history and related are hidden (8), the divider is recomputed and the
 * result panel is shown. Any other value restores history and related and recomputes the divider,
 * and leaves the result panel as it is.
 */
package cn.brivovia.search.suggestion;

import cn.brivovia.search.widget.OnVisibilityChangedListener;

final class SuggestionVisibilityListener implements OnVisibilityChangedListener {

    final SuggestionViewImpl suggestionView;

    SuggestionVisibilityListener(SuggestionViewImpl suggestionViewImpl) {
        suggestionView = suggestionViewImpl;
    }

    @Override
    public final void onVisibilityChanged(int i) {
        if (i == 0) {
            suggestionView.onPositionChanged(0);
            if (suggestionView.historyPanel != null) {
                suggestionView.historyPanel.onPositionChanged(8);
            }
            if (suggestionView.relatedPanel != null) {
                suggestionView.relatedPanel.onPositionChanged(8);
            }
            suggestionView.updateDividerVisibility();
            if (suggestionView.resultPanel != null) {
                suggestionView.resultPanel.onPositionChanged(0);
            }
        } else {
            if (suggestionView.historyPanel != null) {
                suggestionView.historyPanel.onPositionChanged(0);
            }
            if (suggestionView.relatedPanel != null) {
                suggestionView.relatedPanel.onPositionChanged(0);
            }
            suggestionView.updateDividerVisibility();
        }
    }
}

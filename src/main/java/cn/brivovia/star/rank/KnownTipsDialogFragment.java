/*
 * Dialog that inflates whatever layout resource the "bundle_layout_resource" argument names. If
 * the layout holds a tv_known view, clicks on it go to KnownTipsClickListener. dismissIfAdded
 * dismisses only while the dialog is attached to an activity.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.ui.BaseDialogFragment;

import jiuyou.lt.R;

@cn.brivovia.library.stat.StatPage(value = "明星知道提示对话框")
public class KnownTipsDialogFragment extends BaseDialogFragment {

    private View contentView;
    private View knownButton;

    final void dismissIfAdded() {
        if (isAdded() && getActivity() != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once, and later calls return the same view.
        if (contentView == null) {
            int layout = getBundleArguments().getInt("bundle_layout_resource");
            contentView = inflater.inflate(layout, container, false);
            knownButton = contentView.findViewById(R.id.tv_known);
            // Layouts without tv_known get no click handler.
            if (knownButton != null) {
                knownButton.setOnClickListener(new KnownTipsClickListener(this));
            }
        }
        return contentView;
    }
}

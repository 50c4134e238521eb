/*
 * A dialog where a manager picks the take condition from a popup menu and, for type 1, types a
 * price. conditionType, conditionValue and zeroInput together decide through updateConfirmButton
 * whether confirm is enabled. On confirm, the choice goes to GuildGiftApi.setApplyCondition with a
 * loading dialog up, and GiftSetRequestListener takes the answer. closeFragment closes only while
 * the fragment is still added.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.guild.biz.gift.adapter.SpinnerListAdapter;
import cn.brivovia.guild.biz.gift.model.GuildGiftApi;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets how members get a storage gift: for a price in contribution (type 1), or handed out by
 * the managers (type 2). Arguments: "sceneId", "assignType", "consumeType", "consumePrice". The
 * result goes out as guild_gift_set_status_changed.
 */
public class GuildGiftSetConditionFragment extends BaseDialogFragment implements View.OnClickListener {

    int conditionType;
    /** The price typed for type 1, and the one saved while the condition menu is open. */
    String conditionValue;
    String savedConditionValue;
    boolean showManualReleaseSuccess;
    List<String> conditionNames;
    TextView conditionText;
    EditText conditionEdit;
    LoadingDialog loadingDialog;

    private String sceneId;
    private boolean zeroInput;
    private View confirmButton;
    private View valueLayout;
    private PopupWindow popupMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.guild_gift_set_condition, container, false);
        Bundle args = getBundleArguments();
        sceneId = args.getString("sceneId");
        // Any assignType but 2 becomes type 1, so 1 and 3 both open on the contribution price.
        conditionType = args.getInt("assignType") == 2 ? 2 : 1;
        int price = args.getInt("consumePrice");
        // The stored price is shown only for type 1 and only when positive. Price 50 fills in
        // "50", and price 0 leaves the box empty.
        conditionValue = conditionType == 1 && price > 0 ? String.valueOf(price) : "";

        conditionNames = new ArrayList<>();
        conditionNames.add(getString(R.string.guild_gift_condition_contribution));
        conditionNames.add(getString(R.string.guild_gift_assign_type_manual));

        conditionText = (TextView) root.findViewById(R.id.tv_gift_condition);
        // Types 1 and 2 map to menu entries 0 and 1.
        conditionText.setText(conditionNames.get(conditionType - 1));
        conditionText.setOnClickListener(new PopupMenuClickListener(this));
        valueLayout = root.findViewById(R.id.ll_gift_condition_value);
        conditionEdit = (EditText) root.findViewById(R.id.edt_gift_condition_value);
        conditionEdit.setText(conditionValue);
        conditionEdit.addTextChangedListener(new GuildGiftSetConditionTextWatcher(this));
        confirmButton = root.findViewById(R.id.btn_gift_condition_confirm);
        confirmButton.setOnClickListener(this);
        root.findViewById(R.id.btn_gift_condition_cancel).setOnClickListener(this);
        refreshConditionViews();
        updateConfirmButton();
        return root;
    }

    /** Condition types follow the menu: the first entry is type 1. */
    final int getConditionType(int index) {
        return index;
    }

    /**
     * The confirm button is rechecked as soon as the zero flag changes.
     */
    final void setZeroInput(boolean zero) {
        zeroInput = zero;
        updateConfirmButton();
    }

    /** Type 2 needs no price, so its input is hidden. */
    final void refreshConditionViews() {
        valueLayout.setVisibility(conditionType == 2 ? View.GONE : View.VISIBLE);
    }

    /** A price is needed for type 1, and it may not be zero. */
    final void updateConfirmButton() {
        // With type 1, "12" enables the button, while "0" with zeroInput set, "-5" and "1.5" keep
        // it off.
        boolean ready = conditionType == 2 || (!TextUtils.isEmpty(conditionValue) && TextUtils.isDigitsOnly(conditionValue) && !zeroInput);
        confirmButton.setEnabled(ready);
    }

    /** Builds the condition menu under the tapped view. */
    final void initPopupMenu(View anchor) {
        // The menu is built once and reused, so its width stays the anchor's width at the first
        // opening.
        if (popupMenu == null) {
            ListView list = new ListView(getActivity());
            SpinnerListAdapter adapter = new SpinnerListAdapter(getActivity());
            adapter.items = conditionNames;
            list.setAdapter(adapter);
            list.setOnItemClickListener(new ConditionItemClickListener(this));
            // Focusable, so the popup takes touches and the back key; with outside touches
            // enabled, a tap elsewhere closes it.
            popupMenu = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupMenu.setOutsideTouchable(true);
            popupMenu.setOnDismissListener(new PopupDismissListener(this));
        }
        popupMenu.showAsDropDown(anchor);
    }

    final void onPopupMenuInitialized() {
        StatLogger.log("condition menu shown");
    }

    final void onPopupMenuClosed() {
        // Safe to call when the menu was never built or is already closed.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    final void onConditionSaved() {
        savedConditionValue = null;
    }

    final void closeFragment() {
        // An answer may arrive after the dialog has gone, and then nothing is done. Allowing state
        // loss lets it close even after state was saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other button, such as cancel, just closes.
        if (v.getId() != R.id.btn_gift_condition_confirm) {
            dismiss();
            return;
        }
        JSONObject condition = new JSONObject();
        try {
            // For type 2 the condition object stays empty.
            if (conditionType == 1) {
                condition.put("consumeType", 1);
                // A price of too many digits passes the digits check but fails here, for example
                // "99999999999". Then nothing is sent and the dialog stays open.
                condition.put("consumePrice", Integer.parseInt(conditionValue));
            }
        } catch (JSONException | NumberFormatException e) {
            StatLogger.error(e);
            return;
        }
        showManualReleaseSuccess = conditionType == 2;
        loadingDialog = LoadingDialogs.create(getActivity(), getString(R.string.guild_gift_contri_setting));
        LoadingDialogs.show(loadingDialog);
        // conditionType is already 1 or 2 here, so the value passes through unchanged.
        GuildGiftApi.setApplyCondition(sceneId, conditionType == 2 ? 2 : 1, condition, new GiftSetRequestListener(this));
    }
}

/*
 * Presentation model for the account screen's paged record list, split into four tabs by the type
 * constants. Requests go out through the view's getGiftGoldRecord with the current page and type.
 * Results come back through setGiftGoldRecord, which uses pageIndex to decide whether to replace
 * the list or append to it. Tab clicks reset the page to 1 and loadMore advances it, so together
 * the two fields choose what the next reply does.
 */
package com.android.ratelvideo.mine.model;

import android.content.Context;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.mine.entity.RSAccount;
import com.android.ratelvideo.mine.view.AccountView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

public class AccountModel extends RefreshableViewModel<RSAccount> implements LoadFrameLayout.LoadViewChangeState {
    /**
     * Next page to request; a value of 1 means the reply replaces the list.
     */
    private int pageIndex = 1;
    private int states = 0;

    /**
     * Record types sent with each request; they also pick each row's label and sign and the empty
     * message.
     */
    public static final int xiaofei = 0;
    public static final int chongzhi = 1;
    public static final int shouyi = 2;
    public static final int tixian = 3;

    public AccountView view;
    public int type;
    private List<RSAccount> data;

    public AccountModel(RefreshableView refresh, Context context, AccountView view) {
        super(refresh);
        this.view = view;
        data = new ArrayList<>();
        // The view and list must already be set, because this asks the view for page 1 of type
        // xiaofei right away.
        refreshData();

    }

    public String getTitle() {
        return "账户";
    }


    public void onBack() {
        view.onBack();
    }

    public void refreshData() {
        view.getGiftGoldRecord(pageIndex, type);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void loadMore() {
        // Each call moves one page on, so the reply for page 2 is appended after the rows from
        // page 1.
        pageIndex++;
        refreshData();
    }

    @Override
    @ItemPresentationModel(factoryMethod = "newItemPresentationModel", value = AccountItemModel.class)
    public List<RSAccount> getData() {
        return data;
    }

    public int getItemLayout() {
        return R.layout.activity_account_item;
    }

    /**
     * Rows take the type current at the time of creation; setGiftGoldRecord has them made anew for
     * each tab.
     */
    public AccountItemModel newItemPresentationModel() {
        return new AccountItemModel(type);
    }


    public void onClickChongzhi() {
        view.onClickChongzhi();
    }

    public void onClickTixian() {
        view.onClickTixian();
    }

    public void onClickTabXiaofei() {
        type = xiaofei;
        pageIndex = 1;
        refreshData();
    }

    public void onClickTabChongzhi() {
        type = chongzhi;
        pageIndex = 1;
        refreshData();
    }


    public void onClickTabShouyi() {
        type = shouyi;
        pageIndex = 1;
        refreshData();
    }

    public void onClickTabTixian() {
        type = tixian;
        pageIndex = 1;
        refreshData();
    }

    public void setGiftGoldRecord(List<RSAccount> rsFollowEntities) {
        // Relies on pageIndex still matching the request this reply answers.
        if (pageIndex == 1) {
            data.clear();
            // A new tab's rows are made anew, so each takes the tab's sign and label.
            firePropertyChange("itemLayout");
        }
        if (rsFollowEntities != null) {
            data.addAll(rsFollowEntities);
        }
        firePropertyChange("data");
        firePropertyChange("listViewVis");
        // Passes state 1 to changeState, which stores it and signals states and count.
        changeState(1);
    }

    @Override
    public void changeState(int state) {
        this.states = state;
        firePropertyChange("states");
        firePropertyChange("count");
    }


    public LoadFrameLayout.LoadViewListener getListener() {
        return view.getLoadListener();
    }

    @Override
    public String emptyMsg() {
        // Any type other than the first three, tixian included, gets the last message.
        return type == xiaofei ? "还没有消费信息" : type == chongzhi ? "还没有充值信息" : type == shouyi ? "还没有收益信息" : "还没有提现信息";
    }

    public int getCount() {
        return data != null ? data.size() : 0;
    }

    public int getStates() {
        return states;
    }
}

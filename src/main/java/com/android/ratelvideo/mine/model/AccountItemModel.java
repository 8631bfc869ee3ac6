/*
 * Row model for one account record in the account list. The constructor fixes the row's operation
 * label and its plus or minus sign from the AccountModel type constants. updateData swaps in the
 * record that the name, avatar, date and amount getters read.
 */
package com.android.ratelvideo.mine.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.camera.DateUtil;
import com.android.ratelvideo.mine.entity.RSAccount;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

public class AccountItemModel extends AbstractPresentationModel implements ItemPresentationModel<RSAccount> {

    public RSAccount account;
    private String type;
    private String addTag;

    public AccountItemModel(int type) {
        this.type = getTypeInfo(type);
        addTag = getAddInfo(type);
    }

    /**
     * Unknown type values fall through the switch and keep the same label as xiaofei.
     */
    private String getTypeInfo(int type) {
        String operate = "消费";
        switch (type) {
            case AccountModel.chongzhi:
                operate = "充值";
                break;
            case AccountModel.shouyi:
                operate = "收益";
                break;
            case AccountModel.tixian:
                operate = "提现";
                break;
            case AccountModel.xiaofei:
                operate = "消费";
                break;
        }
        return operate;
    }

    /**
     * chongzhi and shouyi give +; tixian, xiaofei and any other value give -.
     */
    private String getAddInfo(int type) {
        String add = "-";
        switch (type) {
            case AccountModel.chongzhi:
                add = "+";
                break;
            case AccountModel.shouyi:
                add = "+";
                break;
            case AccountModel.tixian:
                add = "-";
                break;
            case AccountModel.xiaofei:
                add = "-";
                break;
        }
        return add;
    }

    /**
     * Keeps the record for the getters, which read account without a null check, so no getter may
     * run before this.
     */
    @Override
    public void updateData(RSAccount rsNewProductEntity, ItemContext itemContext) {
        this.account = rsNewProductEntity;
    }


    public String getName() {
        return account.user == null ? "" : account.user.getName();
    }

    public String getType() {
        return type;
    }

    /**
     * Also signals defaultImg so the bound image view reads its placeholder again along with the
     * avatar.
     */
    public String getAvatar() {
        firePropertyChange("defaultImg");
        return account.user == null ? "" : account.user.getAvatar();
    }

    public String getDate() {
        return account.user == null ? "" : DateUtil.getDate(account.user.getBirthday_time());
    }

    /**
     * Joins the sign with the formatted gold amount, so a shouyi row shows + before the number.
     */
    public String getAmount() {
        return addTag + account.getAmount();
    }

    public int getDefaultImg() {
        return R.drawable.mine_img;
    }
}

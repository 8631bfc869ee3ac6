/*
 * Shows a titled list popup whose rows come from BasePopupAdapter, given the items and a starting
 * index. The window is full width and four tenths of the screen height. Showing it through
 * showAtLocation lowers the host activity window's alpha to 0.5, and the dismiss listener set in
 * the constructor restores it to 1. Tapping a row records that position in the adapter, hands the
 * item to the registered listener and closes the popup. The close button only dismisses.
 */
package com.android.ratelvideo.base.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;

import java.util.List;

public class BasePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener,View.OnClickListener{
    private BasePopupAdapter mAdapter;
    private View addBtn;
    private Activity mActivity;
    /**
     * Receives the picked item before the popup dismisses itself.
     */
    public interface OnClickItemListener{
        public void onClick(BasePopupItem item);
    }

    /**
     * Null until setListener is called; while null, row taps are ignored and the popup stays open.
     */
    private OnClickItemListener mListener;
    /**
     * defaultIndex goes to the adapter as its initial position. Height example: a 1920-pixel
     * screen gives 1920 * 4 / 10 = 768 pixels, and multiplying first keeps the integer result from
     * truncating to 0.
     */
    public BasePopupWindow(Activity actvity, String title, List<BasePopupItem> data, int defaultIndex) {
        super(actvity);
        mActivity = actvity;
        View view = LayoutInflater.from(actvity).inflate(R.layout.shipping_address_list_view,null);
        ((TextView)view.findViewById(R.id.title)).setText(title);
        ListView listView = (ListView) view.findViewById(R.id.address_list);
        mAdapter = new BasePopupAdapter(actvity,data,defaultIndex);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.close_btn).setOnClickListener(this);

        addBtn = view.findViewById(R.id.add_btn);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height = ResourcesManager.getScreenSize().y;
        this.setHeight(height * 4 / 10);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwin_anim_style);
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // platform levels; colour 0 keeps it fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0));
        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mActivity,1f);
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no layout space; a null listener keeps
     * whatever listener the button already had.
     */
    public void setAddBtnVis(boolean vis,View.OnClickListener clickListener){
        addBtn.setVisibility(vis ? View.VISIBLE : View.GONE);
        if(clickListener!=null){
            addBtn.setOnClickListener(clickListener);
        }
    }

    /**
     *设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public  void backgroundAlpha(Activity context, float bgAlpha)
    {
        // Changes the alpha of the whole activity window, not the popup's; 1f restores full
        // opacity.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // FLAG_DIM_BEHIND is added on every call, including the restore, and is never cleared
        // here.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * Only this overload dims the activity; other show methods inherited from PopupWindow leave
     * alpha alone, yet dismiss still resets it to 1.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent,gravity,x,y);
        backgroundAlpha(mActivity, 0.5f);
    }

    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Without a listener the tap does nothing, not even dismiss.
        if(mListener!=null){
            BasePopupItem item = (BasePopupItem) mAdapter.getItem(i);
            if (item!=null){
                // Records the tapped position in the adapter before the listener runs.
                mAdapter.setPosition(i);
                mListener.onClick(item);
            }
            // Dismisses even when the adapter returned no item for the row.
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener in the constructor; the add
        // button gets the caller's listener instead.
        int id = view.getId();
        if(id == R.id.close_btn){
            dismiss();
        }
    }

    /**
     * Re-renders the rows after the adapter's data has changed.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}

/*
 * Drop-down chooser built on SupportPopupWindow: it inflates pop_view and lists PopupItem rows
 * through PopupAdapter in a MeasureListView. Picking a row marks its position in the adapter,
 * hands the item to Listener, then closes the popup. Tapping main_view also closes it, and every
 * dismissal is reported through Listener.onDismiss.
 */
package com.android.ratelvideo.base.widget.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.widget.MeasureListView;
import com.android.ratelvideo.base.widget.SupportPopupWindow;

import java.util.List;

public class PopupDialog extends SupportPopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

    private PopupAdapter adapter;
    private Listener listener;
    private View mainView;
    private Activity activity;
    private MeasureListView listView;

    public PopupDialog(Activity c, List<PopupItem> items, int defaultPosition) {
        super( c );
        activity = c;
        View v = LayoutInflater.from( c ).inflate( R.layout.pop_view, null );
        setContentView( v );
        mainView = v.findViewById( R.id.main_view );
        mainView.setOnClickListener( this );
        listView = (MeasureListView)v.findViewById( R.id.address_list );
        // defaultPosition goes straight to the adapter, which decides how the initially selected
        // row is marked.
        adapter = new PopupAdapter( c, items, defaultPosition );
        listView.setAdapter( adapter );
        listView.setOnItemClickListener( this );

        setWidth( ViewGroup.LayoutParams.WRAP_CONTENT );
        setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );

        // Forwarded for every dismissal, whether caused by a pick, a tap on main_view or the
        // window itself.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener a tap does nothing at all: the position is not marked and the popup
        // stays open.
        if (listener != null) {
            adapter.setPosition( position );
            listener.onItem( (PopupItem) adapter.getItem( position ) );
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.main_view){
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View parent) {
        // The horizontal offset is the screen width from ResourcesManager minus getWidth(), the
        // width value this popup currently holds.
        super.showAsDropDown(parent, ResourcesManager.getScreenSize().x - getWidth(),0);
    }

    public boolean hasData(){
        return adapter.getCount() > 0;
    }

    public void setAdapterCurrentValues(String values){
        if(adapter != null){
            adapter.setValues( values );
        }
    }

    public void setData(List<PopupItem> items){
        // The adapter's list is replaced and then refreshed so the shown rows match the new items.
        adapter.setData( items );
        adapter.notifyDataSetChanged();
    }

    public interface Listener {
        public void onItem(PopupItem item);
        public void onDismiss();
    }
}

/*
 * Builds one RoboBinding BinderFactory on the first call and returns that same factory on every
 * later call. The factory knows the app's own layout attributes. For each view class, attribute
 * names from the layouts are mapped to setters. A one-way attribute pushes each new
 * presentation-model value into the view through its setter. TfEditText's "text" is two-way and
 * RemoteImageViewContainer's "onAddButtonClicked" is an event; both are handled by attribute
 * classes nested in those views. AbstractActivity.initializeContentView inflates and binds every
 * layout through this factory.
 */
package com.android.ratelvideo;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.android.ratelvideo.base.CircularImageViewInfo;
import com.android.ratelvideo.base.widget.ImageViewInfo;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.MeasureListView;
import com.android.ratelvideo.base.widget.OnItemClickDeleteListener;
import com.android.ratelvideo.base.widget.RemoteImageViewContainer;
import com.android.ratelvideo.base.widget.TfEditText;
import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;
import com.android.ratelvideo.orderadd.entity.FaultDesc;
import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderadd.entity.RepairVo;
import com.android.ratelvideo.orderadd.widget.AudioView;
import com.android.ratelvideo.orderadd.widget.FaultDescListView;
import com.android.ratelvideo.orderadd.widget.SparePartListView;
import com.android.ratelvideo.orderdetails.widget.RepairProblemListView;

import org.robobinding.binder.BinderFactory;
import org.robobinding.binder.BinderFactoryBuilder;
import org.robobinding.customviewbinding.CustomViewBinding;
import org.robobinding.viewattribute.property.OneWayPropertyViewAttribute;
import org.robobinding.viewattribute.property.OneWayPropertyViewAttributeFactory;

import java.util.List;

/**
 * One binder factory for the whole app, knowing the binding attributes of the app's own views.
 */
public class ViewBinderUtil {
    /**
     * Shared by every binding made through this class; it stays null until the first
     * getReusableBinderFactory call.
     */
    private static BinderFactory binderFactory;

    public static BinderFactory getReusableBinderFactory() {
        // The factory is built lazily, so every mapping below must be registered here, before
        // build. A rule added after the first call would never reach the cached factory.
        if (binderFactory == null) {
            binderFactory = new BinderFactoryBuilder()
                    .add(CustomViewBinding.extend(View.class, m -> {
                        // extend adds attributes to the stock View binding, so "background" and
                        // "enabled" work on any view in a bound layout, not only on the custom
                        // classes below.
                        m.mapOneWayProperty(oneWay((View v, Drawable value) -> v.setBackground(value)), "background");
                        m.mapOneWayProperty(oneWay((View v, Boolean value) -> v.setEnabled(value)), "enabled");
                    }))
                    .add(CustomViewBinding.extend(ImageView.class, m ->
                        m.mapOneWayProperty(oneWay((ImageView v, Drawable value) -> v.setImageDrawable(value)), "src")))
                    .add(CustomViewBinding.forView(LoadFrameLayout.class, m -> {
                        // forView declares the full attribute set of a custom class. The names
                        // given here are the ones its layouts may bind, and each one calls the
                        // setter of the same meaning.
                        m.mapOneWayProperty(oneWay((LoadFrameLayout v, Integer value) -> v.setCount(value)), "count");
                        m.mapOneWayProperty(oneWay((LoadFrameLayout v, Integer value) -> v.setStates(value)), "states");
                        m.mapOneWayProperty(oneWay((LoadFrameLayout v, LoadFrameLayout.LoadViewListener value) -> v.setListener(value)), "listener");
                    }))
                    .add(CustomViewBinding.forView(ImageViewInfo.class, m -> {
                        m.mapOneWayProperty(oneWay((ImageViewInfo v, String value) -> v.setSrc(value)), "src");
                        m.mapOneWayProperty(oneWay((ImageViewInfo v, Integer value) -> v.setDefaultImage(value)), "defaultImage");
                    }))
                    .add(CustomViewBinding.forView(CircularImageViewInfo.class, m ->
                        m.mapOneWayProperty(oneWay((CircularImageViewInfo v, String value) -> v.setSrc(value)), "src")))
                    .add(CustomViewBinding.forView(RemoteImageViewContainer.class, m -> {
                        // Whenever the model's property changes, the whole new list is handed to
                        // setImages in one call; nothing is merged item by item here.
                        m.mapOneWayProperty(oneWay((RemoteImageViewContainer v, List<ImageInfo> value) -> v.setImages(value)), "images");
                        m.mapOneWayProperty(oneWay((RemoteImageViewContainer v, Integer value) -> v.setMaxCount(value)), "maxCount");
                        m.mapOneWayProperty(oneWay((RemoteImageViewContainer v, OnItemClickDeleteListener value) -> v.setOnItemClickListener(value)), "onItemClickListener");
                        m.mapOneWayProperty(oneWay((RemoteImageViewContainer v, Boolean value) -> v.setEdit(value)), "edit");
                        // This is an event, not a property. The nested attribute class connects
                        // the add-button click to the model method that the layout names.
                        m.mapEvent(RemoteImageViewContainer.OnAddButtonClickedAttribute.class, "onAddButtonClicked");
                    }))
                    .add(CustomViewBinding.forView(TfEditText.class, m -> {
                        // "text" is two-way: model changes reach the field, and edits typed into
                        // the field flow back into the model, through
                        // TfEditText.TextInputAttribute.
                        m.mapTwoWayProperty(TfEditText.TextInputAttribute.class, "text");
                        m.mapOneWayProperty(oneWay((TfEditText v, String value) -> v.setHint(value)), "hint");
                        m.mapOneWayProperty(oneWay((TfEditText v, Integer value) -> v.setInputType(value)), "inputType");
                        m.mapOneWayProperty(oneWay((TfEditText v, Boolean value) -> v.setNumericDecimal(value)), "numericDecimal");
                        m.mapOneWayProperty(oneWay((TfEditText v, Integer value) -> v.setGravity(value)), "gravity");
                    }))
                    .add(CustomViewBinding.forView(MeasureListView.class, m ->
                        m.mapOneWayProperty(oneWay((MeasureListView v, Integer value) -> v.setMaxHeight(value)), "maxHeight")))
                    .add(CustomViewBinding.forView(SparePartListView.class, m -> {
                        // SparePartListView and RepairProblemListView expose the same three
                        // attribute names, "data", "listener" and "hidenDeleteBtn", with the
                        // spelling taken as it stands in their setters.
                        m.mapOneWayProperty(oneWay((SparePartListView v, List<DeviceSpareParts> value) -> v.setData(value)), "data");
                        m.mapOneWayProperty(oneWay((SparePartListView v, SparePartListView.Listener value) -> v.setListener(value)), "listener");
                        m.mapOneWayProperty(oneWay((SparePartListView v, Boolean value) -> v.setHidenDeleteBtn(value)), "hidenDeleteBtn");
                    }))
                    .add(CustomViewBinding.forView(RepairProblemListView.class, m -> {
                        m.mapOneWayProperty(oneWay((RepairProblemListView v, List<RepairVo> value) -> v.setData(value)), "data");
                        m.mapOneWayProperty(oneWay((RepairProblemListView v, RepairProblemListView.Listener value) -> v.setListener(value)), "listener");
                        m.mapOneWayProperty(oneWay((RepairProblemListView v, Boolean value) -> v.setHidenDeleteBtn(value)), "hidenDeleteBtn");
                    }))
                    .add(CustomViewBinding.forView(FaultDescListView.class, m -> {
                        m.mapOneWayProperty(oneWay((FaultDescListView v, List<FaultDesc> value) -> v.setData(value)), "data");
                        m.mapOneWayProperty(oneWay((FaultDescListView v, FaultDescListView.Listener value) -> v.setListener(value)), "listener");
                    }))
                    .add(CustomViewBinding.forView(AudioView.class, m ->
                        m.mapOneWayProperty(oneWay((AudioView v, String value) -> v.setPath(value)), "path")))
                    .build();
        }
        return binderFactory;
    }

    /**
     * A one-way attribute that hands each new property value to the view's setter; it keeps no
     * state, so one instance serves every bound view.
     */
    private static <V, T> OneWayPropertyViewAttributeFactory<V> oneWay(final OneWayPropertyViewAttribute<V, T> attribute) {
        // The factory hands back the same attribute object on every call. This works because each
        // lambda passed in captures nothing and keeps no per-view state.
        return () -> attribute;
    }
}

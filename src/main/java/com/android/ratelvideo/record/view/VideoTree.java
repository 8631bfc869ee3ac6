/*
 * Renders a tree of plot nodes as rows of views inside the window's tree layout, one row per
 * floor, with each node's item placed under its parent. init or reset stores the root and calls
 * createNode. createNode first creates one row per floor up to the deepest floor, then pads every
 * shorter branch with disabled placeholder nodes so each path reaches the last row. It then walks
 * the tree depth first, appending items to their floor's row, and finally sets the top connector
 * lines. Rows are looked up by floor minus one, and clicks on an item's video or add-child view go
 * to the two listeners given to init, tagged with the node.
 */
package com.android.ratelvideo.record.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.http.entity.Examine;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.record.entity.VideoNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import la.niub.util.utils.Log;

public class VideoTree {

    /**
     * When true, each item's examine area is shown; it is read only while items are built, so a
     * change needs a reset to take effect.
     */
    public boolean isTest=false;
    private VideoNode<PlayPlotEntity> mVideoNode;
    private Context mContext;
    private Window mWindow;
    View.OnClickListener mAddClickListener;
    View.OnClickListener mRecordClickListener;
    /**
     * Container of the per-floor rows; createLine reads it again from the window on every build of
     * a root with children, replacing any value given to setmVideoLv.
     */
    LinearLayout mVideoLv;

    /**
     * The window supplies the tree layout and the inflater, and the context gives the window
     * service used for screen width; nothing is built until init.
     */
    public VideoTree(Context context, Window window) {
        this.mContext = context;
        this.mWindow = window;
    }

    /**
     * 初始化 包含
     *
     * @param videoNode
     * @param addClickListener    创建子剧情点击
     * @param recordClickListener 录制点击
     */
    public void init(VideoNode<PlayPlotEntity> videoNode, View.OnClickListener addClickListener, View.OnClickListener recordClickListener) {
        // Listeners are stored before building because createItem attaches them to each item as it
        // is made.
        this.mVideoNode=videoNode;
        this.mAddClickListener = addClickListener;
        this.mRecordClickListener = recordClickListener;
        createNode(mVideoNode);
    }

    /**
     * Does nothing when the root is null or childless, leaving existing rows alone. Order matters:
     * rows must exist before createItem looks them up, and padding must come before items so
     * disabled placeholders turn into spacers.
     */
    private void createNode(VideoNode<PlayPlotEntity> mRoot) {
        if (mRoot == null || mRoot.getmChildNodes() == null || mRoot.getmChildNodes().isEmpty())
            return;
        createLine(mRoot);
        fillDisabled();
        List<VideoNode<PlayPlotEntity>> rootList = new ArrayList<VideoNode<PlayPlotEntity>>();
        rootList.add(mRoot);
        createItem(rootList, mRoot.getmFloor());
        setLineDisplay();

    }

    /**
     * 找出所有的完整的一条树路   并补齐
     */
    private void fillDisabled() {
        // Padding depth is the deepest floor anywhere in the tree, not only under one branch.
        int lineNum =getLineNum(0,mVideoNode);
        findLastNode(mVideoNode,lineNum);
    }
    /**
     * Visits every leaf depth first; a leaf above maxFloor gets a chain of disabled children, and
     * a leaf already on maxFloor is left as is.
     */
    private void findLastNode(VideoNode<PlayPlotEntity> videoNode, int maxFloor) {
        if(videoNode.getmChildNodes() == null || videoNode.getmChildNodes().isEmpty() ){
            //如果已经是最后一个
            if (videoNode.getmFloor()==maxFloor)return;
            fillChild(videoNode,maxFloor);
        }else {
            for (VideoNode<PlayPlotEntity> childNode : videoNode.getmChildNodes()) {
                findLastNode(childNode,maxFloor);
            }
        }
    }

    /**
     * Builds a single-child chain of disabled nodes with empty plots, each one floor deeper and
     * linked to its parent, until floor is reached. Example: a leaf on floor 2 with floor 4 gets a
     * disabled child on floor 3, which gets a disabled child on floor 4, where recursion stops.
     * The new list replaces the node's child list.
     */
    private void fillChild(VideoNode<PlayPlotEntity> videoNode, int floor) {
        if (videoNode.getmFloor()==floor)return;
        List<VideoNode<PlayPlotEntity>> childNodes =new ArrayList<>();
        VideoNode<PlayPlotEntity> childVideoNode=new VideoNode<>();
        childVideoNode.setmFloor(videoNode.getmFloor()+1);
        childVideoNode.setmVideoNode(videoNode);
        childVideoNode.setmPlot(new PlayPlotEntity());
        childVideoNode.setEnable(false);
        childNodes.add(childVideoNode);
        videoNode.setmChildNodes(childNodes);

        fillChild(childVideoNode,floor);
    }

    /**
     * 刷新整个剧情树
     * @param videoNode
     */
    public void reset(VideoNode<PlayPlotEntity> videoNode) {
        // Old rows are removed first because createLine adds new rows rather than reusing existing
        // ones.
        this.mVideoNode=videoNode;
        if (mVideoLv!=null){
            mVideoLv.removeAllViews();
        }
        createNode(mVideoNode);
    }


    /**
     * 创建行数
     *
     * @param mRoot
     */
    private void createLine(VideoNode mRoot) {
        if (mRoot.getmChildNodes() == null || mRoot.getmChildNodes().isEmpty())
            return;
        mVideoLv = mWindow.findViewById(R.id.tree_layout);

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels from the default display; rows are never narrower than this.
        int cWidth = wm.getDefaultDisplay().getWidth();

        int width = mRoot.getWidth();
        LinearLayout.LayoutParams lhParams;
        LinearLayout lh;
        int lineNum = getLineNum(0, mRoot);
        Log.e("vedeo test", "createLine : " + lineNum);
        for (int i = 0; i < lineNum; i++) {
            // Each row takes the larger of the screen width and the root node's width.
            lhParams = new LinearLayout.LayoutParams(width < cWidth ? cWidth : width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lh = (LinearLayout) mWindow.getLayoutInflater().inflate(
                    R.layout.activity_record_main_lh, mVideoLv, false);
            mVideoLv.addView(lh, i, lhParams);

            //添加左侧间隔
            if (width < cWidth) {

                // When the tree is narrower than the screen, an invisible item half the spare
                // width wide goes into the row's left view to centre the tree. Example: screen
                // 1080 and root width 660 give 1080 wide rows and a 210 wide spacer.
                LinearLayout leftView = (LinearLayout) lh.findViewById(R.id.item_h).findViewById(R.id.left_view);
                int leftViewWith = (cWidth - width) / 2;
                LinearLayout.LayoutParams leftViewParams = new LinearLayout.LayoutParams(leftViewWith,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                LinearLayout item = (LinearLayout) mWindow.getLayoutInflater().inflate(
                        R.layout.activity_record_main_lh_item,
                        leftView, false);
                item.setBackgroundColor(Color.rgb(66,66,66));
                item.setVisibility(View.INVISIBLE);
                leftView.addView(item, leftView.getChildCount(), leftViewParams);
            }


        }
    }


    /**
     * 添加公式
     * @param testll
     * @param videoNode
     */
    private void addExamineView(LinearLayout testll, VideoNode videoNode) {
        // Adds one 200 wide cell per non-null examine, titled with its examine title, showing
        // connector halves so the cells read as one line: a lone cell shows neither, the first
        // only its right, the last only its left, and middle cells both.
        if (videoNode==null)return;
        if (testll==null)return;
        if (videoNode.getExamine() == null || videoNode.getExamine().size() == 0)return;
        List<Examine> examines = videoNode.getExamine();

        LinearLayout.LayoutParams lhParams;
        LinearLayout lh;
        for (int i = 0; i < examines.size(); i++) {

            if (examines.get(i) == null) continue;
            lhParams = new LinearLayout.LayoutParams(200,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lh = (LinearLayout) mWindow.getLayoutInflater().inflate(
                    R.layout.activity_record_main_frist_test_ll, testll, false);
            TextView left = ((TextView) lh.findViewById(R.id.item_top_line_left));
            TextView right = ((TextView) lh.findViewById(R.id.item_top_line_right));
            if (examines.size()==1){
                left.setVisibility(View.INVISIBLE);
                right.setVisibility(View.INVISIBLE);
            }else  if (i==0){
                left.setVisibility(View.INVISIBLE);
                right.setVisibility(View.VISIBLE);
            }else  if (i==examines.size()-1){
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.INVISIBLE);
            }else {
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
            }
            TextView tv = ((TextView) lh.findViewById(R.id.tips));
            tv.setText(examines.get(i).getExamine_title());
            // Null entries add no view, so the child count can fall below i; taking the minimum
            // keeps the insert index within range.
            testll.addView(lh, Math.min(i, testll.getChildCount()), lhParams);

        }
    }

    /**
     * Appends the items of childs to row floor minus one and recurses into each child's children
     * on the next row. ViewGroup.getChildAt returns null outside its range, so a floor below 1 or
     * past the last row ends the recursion.
     */
    private void createItem(List<VideoNode<PlayPlotEntity>> childs, int floor) {
        //行数所在
        LinearLayout lh = (LinearLayout) mVideoLv.getChildAt(floor - 1);
        if (lh == null)
            return;
        LinearLayout hItemLl = (LinearLayout) lh.findViewById(R.id.item_h);
        LinearLayout hItemGroup = (LinearLayout) hItemLl.findViewById(R.id.item_h_group);
        // 如果在当前行没有子item，偏移当前行，并停止后续item生产
        if (childs == null || childs.isEmpty()) {
            // 偏移
            int defWidth = 220;
            // A null or empty child list leaves a 220 wide invisible spacer in this row instead of
            // an item.
            LinearLayout.LayoutParams lhParams = new LinearLayout.LayoutParams(defWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout item = (LinearLayout) mWindow.getLayoutInflater().inflate(
                    R.layout.activity_record_main_lh_item,
                    hItemGroup, false);
            item.setVisibility(View.INVISIBLE);
            hItemGroup.addView(item, hItemGroup.getChildCount(), lhParams);
            return;
        }
        LinearLayout.LayoutParams lhParams;
        int nextFloor = floor + 1;
        //在当前层的view,创建item完全覆盖
        for (int i = 0; i < childs.size(); i++) {
            //如果避免重叠
            if (!childs.get(i).isEnable()){
                // A disabled node, which fillChild only creates as a sole child, becomes a 220
                // wide invisible spacer; its padded descendants continue as spacers in lower rows,
                // and the break skips any later siblings.
                int defWidth = 220;
                lhParams = new LinearLayout.LayoutParams(defWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout item = (LinearLayout) mWindow.getLayoutInflater().inflate(
                        R.layout.activity_record_main_lh_item,
                        hItemGroup, false);
                item.setVisibility(View.INVISIBLE);
                hItemGroup.addView(item, hItemGroup.getChildCount(), lhParams);
                createItem(childs.get(i).getmChildNodes(), nextFloor);
                break;
            }

            // 每个item的容器
            VideoNode<PlayPlotEntity> videoNode = childs.get(i);
            int width = videoNode.getWidth();
            lhParams = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout item = (LinearLayout) mWindow.getLayoutInflater().inflate(
                    R.layout.activity_record_main_lh_item,
                    hItemGroup, false);
            LinearLayout examine_ll = (LinearLayout) item.findViewById(R.id.examine_ll);
            LinearLayout testll1= (LinearLayout) item.findViewById(R.id.test_ll1);
            // Examine cells are still added when isTest is false; only their container is hidden.
            examine_ll.setVisibility(isTest?View.VISIBLE:View.GONE);
            addExamineView(testll1,childs.get(i));

            ImageView video = (ImageView) item.findViewById(R.id.item_video);

            TextView bottomLine = (TextView) item.findViewById(R.id.item_bottom_line);
            TextView topLineLeft = (TextView) item.findViewById(R.id.item_top_line_left);
            TextView topLineRight = (TextView) item.findViewById(R.id.item_top_line_right);
            TextView view = (TextView) item.findViewById(R.id.item_top_line);
            TextView addChild = (TextView) item.findViewById(R.id.item_add_child_plot);
            EditText videoTitle = (EditText) item.findViewById(R.id.item_video_title);
            // The watcher is added before setText below, so filling the title also runs
            // onTextChanged and writes the same text back to the plot; later edits update this
            // node's plot title directly.
            videoTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    videoNode.getmPlot().setPlot_title(charSequence.toString());
                    mVideoNode.getmPlot();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            addChild.setTag(videoNode);
            String imageUrl;
            // A plot without video gets an empty image address rather than null.
            if (videoNode.getmPlot().getVideo()==null) {
                  imageUrl ="";
            }else {
                 imageUrl = videoNode.getmPlot().getVideo().getVideo_image();
            }


            // Images skip both memory and disk caches, so every build loads them again, with the
            // placeholder shown meanwhile.
            Glide.with(ResourcesManager.getAppContext())
                    .load(imageUrl)
                    .skipMemoryCache( true )
                    .diskCacheStrategy( DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.video_recard_test)
                    .into(video);
            // Both click targets carry the node as their tag so the shared listeners can tell
            // which node was clicked.
            video.setTag(videoNode);
            videoTitle.setText(videoNode.getmPlot().getPlot_title());

            video.setOnClickListener(mRecordClickListener);
            addChild.setOnClickListener(mAddClickListener);
            //画线显示
            //1、判断是否为同行领头
            //2、判断当前父节点是否有多数据
            topLineLeft.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            // The first sibling hides its left half and the last hides its right, so a single
            // child shows neither.
            topLineRight.setVisibility(i == (childs.size() - 1) ? View.INVISIBLE
                    : View.VISIBLE);

            //5、判断子线是否添加
            if (videoNode.getmChildNodes().size() == 0) {
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                // The line down shows only when the first child is enabled, so a node above a
                // padded chain draws no line.
                boolean enable = videoNode.getmChildNodes().get(0) == null ? false
                        : videoNode.getmChildNodes().get(0).isEnable();
                bottomLine
                        .setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
            }

            // 把Item添加到Line中
            hItemGroup.addView(item, hItemGroup.getChildCount(), lhParams);
            // Descending right after each item keeps every row in depth-first order, so a
            // subtree's items in lower rows are added before those of the next sibling.
            createItem(videoNode.getmChildNodes(), nextFloor);
        }

    }

    /**
     * Runs after all items exist and shows each item's top line except the first item of the first
     * row, which holds the root. Spacers in item groups are counted too, but stay invisible
     * themselves.
     */
    private void setLineDisplay() {
        LinearLayout lineItem, lineItemGroup;
        View lineDisplay;
        int count = mVideoLv.getChildCount();
        for (int j = 0; j < count; j++) {
            lineItem = (LinearLayout) mVideoLv.getChildAt(j);
            lineItemGroup = (LinearLayout) lineItem
                    .findViewById(R.id.item_h_group);
            int childCount = lineItemGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                lineDisplay = lineItemGroup.getChildAt(i).findViewById(
                        R.id.item_top_line);
                lineDisplay.setVisibility(j == 0 && i == 0 ? View.INVISIBLE
                        : View.VISIBLE);

            }
        }
    }

    /**
     * Returns the largest floor in the subtree, or 0 for a null node, skipping null children;
     * initFloor carries the best value found so far. Example: a root on floor 1 with children on
     * floor 2 and one grandchild on floor 3 returns 3, the number of rows built.
     */
    private int getLineNum(int initFloor, VideoNode videoNode) {
        if (videoNode == null)
            return 0;


        if (videoNode.getmFloor() > initFloor) {
            initFloor = videoNode.getmFloor();
        }
        List<VideoNode> childs = videoNode.getmChildNodes();

        if (childs == null || childs.isEmpty())
            return initFloor;
        int tmp;
        for (VideoNode childEntity : childs) {
            if (childEntity == null)
                continue;
            tmp = getLineNum(initFloor, childEntity);
            if (initFloor < tmp) {
                initFloor = tmp;
            }
        }

        return initFloor;
    }

    /**
     * Only affects items built afterwards; existing items keep the listener set when they were
     * made.
     */
    public void setAddClickListener(View.OnClickListener addClickListener) {
        mAddClickListener = addClickListener;
    }
    public LinearLayout getmVideoLv() {
        return mVideoLv;
    }

    public void setmVideoLv(LinearLayout mVideoLv) {
        this.mVideoLv = mVideoLv;
    }
}

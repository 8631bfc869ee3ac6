/*
 * Keeps shared record state in a lazily created singleton: the current PlayEntity and the root of
 * a VideoNode tree of PlayPlotEntity values. Callers read and replace both through getters and
 * setters, and getRootNode creates an empty root the first time it is asked. The private
 * initTestData shows the tree's shape: each node gets a parent reference at construction and is
 * then placed into that parent's child list.
 */
package com.android.ratelvideo.record;

import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.record.entity.VideoNode;

import java.util.ArrayList;
import java.util.List;

public class RecordManager {

    public PlayEntity mPlayEntity;
    private static RecordManager sInstance ;
    public VideoNode<PlayPlotEntity> mVideoNode ;
    private RecordManager(){}
    /**
     * Creates the instance on the first call and returns that same object afterwards. The
     * check-then-assign has no locking.
     */
    public static RecordManager getInstance() {
        if(sInstance == null){
            sInstance = new RecordManager();
        }
        return sInstance;
    }
    /**
     * Creates a root with first argument 1 and no parent or payload only when none is set. Passing
     * null to setmVideoNode makes the next call build a fresh empty root.
     */
    public VideoNode<PlayPlotEntity> getRootNode(){
        if(mVideoNode == null){
            mVideoNode = new VideoNode<>(1,null,null);
        }
        return mVideoNode;
    }

    public PlayEntity getmPlayEntity() {
        return mPlayEntity;
    }

    public void setmPlayEntity(PlayEntity playEntity) {
        this.mPlayEntity = playEntity;
    }

    public void setmVideoNode(VideoNode<PlayPlotEntity> mVideoNode) {
        this.mVideoNode = mVideoNode;
    }

    /**
     * Builds a three-level tree under node: three children with first argument 2, then four
     * grandchildren under the first child and two under the third, all with first argument 3. The
     * second child gets no child list. Each node's second argument is the node whose child list
     * receives it, and each payload is a new empty PlayPlotEntity.
     */
    private void initTestData(VideoNode<PlayPlotEntity> node){
        List<VideoNode<PlayPlotEntity>> tmpList = new ArrayList<>();
        VideoNode<PlayPlotEntity> node21 =new VideoNode<>(2,node,new PlayPlotEntity()) ;
        VideoNode<PlayPlotEntity> node22 =new VideoNode<>(2,node,new PlayPlotEntity()) ;
        VideoNode<PlayPlotEntity> node23 =new VideoNode<>(2,node,new PlayPlotEntity()) ;
        tmpList.add(node21);
        tmpList.add(node22);
        tmpList.add(node23);
        node.setmChildNodes(tmpList);

        VideoNode<PlayPlotEntity> node30 =new VideoNode<>(3,node21,new PlayPlotEntity()) ;
        VideoNode<PlayPlotEntity> node31 =new VideoNode<>(3,node21,new PlayPlotEntity()) ;
        VideoNode<PlayPlotEntity> node32 =new VideoNode<>(3,node21,new PlayPlotEntity()) ;
        VideoNode<PlayPlotEntity> node33 =new VideoNode<>(3,node21,new PlayPlotEntity()) ;
        List<VideoNode<PlayPlotEntity>> tmpList1 = new ArrayList<>();
        tmpList1.add(node30);
        tmpList1.add(node31);
        tmpList1.add(node32);
        tmpList1.add(node33);
        node21.setmChildNodes(tmpList1);

        VideoNode<PlayPlotEntity> node34 =new VideoNode<>(3,node23,new PlayPlotEntity()) ;
        VideoNode<PlayPlotEntity> node35 =new VideoNode<>(3,node23,new PlayPlotEntity()) ;
        List<VideoNode<PlayPlotEntity>> tmpList2 = new ArrayList<>();
        tmpList2.add(node34);
        tmpList2.add(node35);
        node23.setmChildNodes(tmpList2);
    }

}

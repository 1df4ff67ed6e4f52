/*
 * Drives a scrolling notice row: updateData turns each message into one line of text, records the
 * username's character range in it, and hands the list to a ScrollTextViewLayout. Clicking
 * anywhere on the row passes the layout's current position to the home listener. One list of
 * scroll entries is reused and cleared on each update.
 */
package com.valvirix.hdb.app.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.MsgBean;
import com.valvirix.hdb.app.bean.ScrollTextBean;
import com.valvirix.hdb.app.widget.scrolltextview.ScrollTextViewLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageViewHolder extends HomeViewHolder {
    public List<MsgBean> msgData=new ArrayList<MsgBean>();
    private ScrollTextViewLayout layout_msg;
    private List<ScrollTextBean> mScrollList = new ArrayList<ScrollTextBean>();
    private int start;
    private int end;

    public MessageViewHolder(View v) {
        super(v);
        layout_msg= (ScrollTextViewLayout) v.findViewById(R.id.layout_scrolltextview_msg);
        // Makes the row fill the list's width and wrap its content height; AbsListView params mean
        // the row is meant to sit inside a list view.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clicks before setOnHomeListener has stored a listener are ignored.
                if (mListener != null) {
                    mListener.onMsg(layout_msg.getPosition());
                }
            }
        });
    }

    @Override
    public View getView() {
        return super.getView();
    }

    public void updateData(List<MsgBean> mList){
        msgData=mList;
        // Clearing first keeps repeated updates from appending to earlier entries; a null mList
        // would fail at size() below.
        mScrollList.clear();
        int num=msgData.size();
        if (num>0){
            String mutiString[] = new String[num];
            for (int i = 0; i < num; i++){
                ScrollTextBean scroll = new ScrollTextBean();
                String gongxi = "恭喜:";
                // Example: username "abc", qishu 5, title "X" gives "恭喜:abc[第5期]X".
                mutiString[i] = gongxi + msgData.get(i).getUsername() + "[第" +
                        msgData.get(i).getQishu() + "期]" + msgData.get(i).getTitle();
                // The prefix is 3 characters, so with username "abc" start is 3 and end is 6, the
                // exact range of the username in the text.
                start = gongxi.length();
                end = start + msgData.get(i).getUsername().length();
                scroll.setText(mutiString[i]);
                scroll.setStart(start);
                scroll.setEnd(end);
                mScrollList.add(scroll);
            }
            layout_msg.setTextArray(mScrollList);
        } else{
            // With no messages a single placeholder entry is shown; start and end both equal its
            // length of 4, an empty range.
            ScrollTextBean scroll = new ScrollTextBean();
            scroll.setText("暂无公告");
            scroll.setStart(4);
            scroll.setEnd(4);
            mScrollList.add(scroll);
            layout_msg.setTextArray(mScrollList);
        }
    }
}

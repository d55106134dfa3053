/*
 * Binds a list of NotifyMsgBean items to rows built from the adapter_msg_notify layout. Each row
 * shows a title and a time, then either a text description or an image that Picasso loads from the
 * description. DescriptionType decides which of the two is shown. Recycled rows reuse views cached
 * in a ViewHold tag. The adapter keeps the caller's list by reference, so clearData empties that
 * same list before refreshing.
 */
package com.ds.daisi.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyjh.share.bean.NotifyMsgBean;
import com.ds.daisi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MsgNotifyAdapter extends BaseAdapter{


    private Context mContext;
    /**
     * This is the list object passed to the constructor, not a copy, so changes made by either
     * side show up in the other.
     */
    private List<NotifyMsgBean> data;
    private LayoutInflater mInflater;

    public MsgNotifyAdapter(Context context, List<NotifyMsgBean> datas) {
        this.mContext=context;
        this.data=datas;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds the four child views found once when a row is inflated. Tagging it on the row lets
     * recycled rows skip findViewById.
     */
    class ViewHold{
        private TextView mMsgName;
        private TextView mMsgTime;
        private TextView mMsgDesc;
        private ImageView mImg;

    }

    /**
     * Clears the list only when it has items. It always notifies, so an already empty list still
     * triggers a redraw.
     */
    public void clearData(){
        if(data!=null&&data.size()>0){
            data.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView==null){

            convertView=mInflater.inflate(R.layout.adapter_msg_notify,null);

            viewHold=new ViewHold();
            viewHold.mMsgName= (TextView) convertView.findViewById(R.id.id_tv_msg_title);
            viewHold.mMsgTime= (TextView) convertView.findViewById(R.id.id_tv_msg_time);
            viewHold.mMsgDesc= (TextView) convertView.findViewById(R.id.id_tv_msg_des);
            viewHold.mImg= (ImageView) convertView.findViewById(R.id.id_img_msg);
            convertView.setTag(viewHold);

        }else{
            viewHold= (ViewHold) convertView.getTag();
        }
        viewHold.mMsgName.setText(data.get(position).NoticeTitle);
        viewHold.mMsgTime.setText(data.get(position).NoticeTime);
        //1:文字公告  2:图片链接
        if(data.get(position).DescriptionType.equals(String.valueOf(1))){
            viewHold.mImg.setVisibility(View.GONE);
            viewHold.mMsgDesc.setVisibility(View.VISIBLE);
            viewHold.mMsgDesc.setText(data.get(position).NoticeDescription);
        }else if(data.get(position).DescriptionType.equals(String.valueOf(2))){
            viewHold.mImg.setVisibility(View.VISIBLE);
            viewHold.mMsgDesc.setVisibility(View.GONE);
            // fit() scales the image to the ImageView's bounds. The same default drawable is shown
            // while loading and if loading fails.
            Picasso.with(mContext).load(data.get(position).NoticeDescription).fit().error(R.drawable.img_default_msg_bg)
                    .placeholder(R.drawable.img_default_msg_bg).into(viewHold.mImg);
        }

        return convertView;
    }
}

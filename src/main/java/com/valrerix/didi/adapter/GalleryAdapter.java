/*
 * Binds a list of passenger trip entries to RecyclerView rows, each showing a circular image
 * fetched by Universal Image Loader from GlobalUrl.serviceHost followed by the entry's HEADERIMG
 * path. The constructor keeps the list reference it is given, and getItemCount and
 * onBindViewHolder read it directly. A click listener reaches only rows bound after it is set,
 * because onBindViewHolder attaches a click handler only when the listener is non-null.
 */
package com.valrerix.didi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerix.didi.R;
import com.valrerix.didi.bean.NowPassengerBean;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.ImageLoaderCfg;
import com.valrerix.didi.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{

    private LayoutInflater mInflater;
    private List<NowPassengerBean.DataBean> mDatas;

    public static interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Set this before the adapter binds rows, or call a notify method afterwards, so existing rows
     * get a click handler.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }



    public GalleryAdapter(Context context, List<NowPassengerBean.DataBean> passengerList)
    {
        mInflater = LayoutInflater.from(context);
        mDatas = passengerList;
    }

    @Override
    public int getItemCount()
    {
        // A null list passed to the constructor makes this throw NullPointerException.
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.recyclerview_item,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The image view is looked up once per holder, so each rebind reuses it instead of
        // searching the row again.
        viewHolder.mImg = (CircleImageView)view.findViewById(R.id.mImg);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i)
    {

        NowPassengerBean.DataBean dataBean = mDatas.get(i);
        ImageLoader.getInstance().displayImage(GlobalUrl.serviceHost+dataBean.getHEADERIMG(),
                viewHolder.mImg, ImageLoaderCfg.options2);

        if (mOnItemClickLitener != null)
        {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is captured when the row is bound, so it is the row's index at
                    // that bind.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        CircleImageView mImg;
        TextView name,mprice,nprice;
        public ViewHolder(View arg0)
        {
            super(arg0);
        }

    }
}

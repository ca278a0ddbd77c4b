/*
 * Shows each hot user's face image in a RecyclerView row and forwards image clicks, with position
 * and user, to an OnUserItemClickListener. The users list may stay null, in which case the count
 * is zero; binding checks the list and clicking checks the listener, each logging an error under
 * the class tag instead of acting when its piece is missing.
 */
package com.eltenia.happypet.social.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.DataInfo;

import java.util.ArrayList;

public class GroupHotUserAdapter extends RecyclerView.Adapter<GroupHotUserAdapter.ViewHolder>{

    public static  final String Tag="GroupHotUserAdapter";
    private ArrayList<DataInfo.Hot_User> hot_users;


    public ArrayList<DataInfo.Hot_User> getHot_users() {
        return hot_users;
    }

    public void setHot_users(ArrayList<DataInfo.Hot_User> hot_users) {
        this.hot_users = hot_users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final  int position) {
        if (hot_users != null) {
            ImageLoader.getInstance().displayImage(hot_users.get(position).userface, holder.iv_image);
        }else {
            Log.e(Tag,"you must setHot_users before");
        }
        // Rebuilt on each bind; it reads the listener field at click time, so
        // setOnUserItemClickListener may come after binding, while the position is the one
        // captured at bind.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onUserItemClickListener!=null){
                    onUserItemClickListener.onItemClick(position,hot_users.get(position));

                }else{
                    Log.e(Tag,"you must setOnUserItemClickListener before");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so before setHot_users is called the RecyclerView shows no
        // rows.
        return hot_users == null ? 0 : hot_users.size();
    }

    private  OnUserItemClickListener onUserItemClickListener;

    public void setOnUserItemClickListener(OnUserItemClickListener onUserItemClickListener){
        this.onUserItemClickListener=onUserItemClickListener;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder{
        private  ImageView   iv_image;
        public ViewHolder(View itemView) {
            super(itemView);
             iv_image= (ImageView) itemView.findViewById(R.id.iv_image);

        }
    }

    public interface OnUserItemClickListener{
        public void onItemClick(int position, DataInfo.Hot_User hotUser);
    }
}

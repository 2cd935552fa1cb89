/*
 * Binds patients to an indexed list whose IndexableAdapter base splits rows into title rows
 * holding an index string and content rows holding one PatientEntity.ListBean. Each row kind has
 * its own create and bind pair and its own holder class, which looks up the row's views once so
 * that binding only sets text and images. Content rows show the patient's name, mobile number and
 * avatar, and the avatar comes from the same server image path the image grid uses for uploaded
 * files.
 */
package com.selvovan.casebook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selvovan.casebook.Entity.PatientEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.view.indexablerv.IndexableAdapter;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class PatientListAdapter extends IndexableAdapter<PatientEntity.ListBean> {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mInflater;
    private Context context;

    public PatientListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_patient_index_contact, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_patient_contact, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The cast holds because title rows are created by onCreateTitleViewHolder as IndexVH.
        IndexVH vh = (IndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, PatientEntity.ListBean entity) {
        ContentVH vh = (ContentVH) holder;
        vh.tvName.setText(entity.getName());
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder text "无".
        if(TextUtils.isEmpty(entity.getMobile())) vh.tvMobile.setText("无");
        else vh.tvMobile.setText(entity.getMobile());
        // The avatar is requested only when an avatar id is present; the URL is the base URL, the
        // image path, then the id. Without one the row shows the default avatar.
        if(entity.getAvatarId()!=null) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.patient_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(Http.basesUrl + ImageApi.ImageUrl + entity.getAvatarId()).apply(options).into(vh.patient_avatar);
        }else {
            // Loading the default resource explicitly, rather than leaving the view alone,
            // replaces any avatar that a recycled holder still shows from a previous patient.
            Glide.with(context).load(R.mipmap.patient_avatar).into(vh.patient_avatar);
        }

    }


    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * Holds the three content views so they are found once per holder instead of on every bind.
     */
    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMobile;
        RadiusImageView patient_avatar;

        public ContentVH(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            tvMobile = itemView.findViewById(R.id.tv_mobile);
            patient_avatar = itemView.findViewById(R.id.patient_avatar);
        }
    }
}

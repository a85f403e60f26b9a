package com.vivo.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.ad.model.Permission;

import java.util.ArrayList;
import java.util.List;

// The list of the permissions an app asks for, one PermissionHolder a row.
public class PermissionAdapter extends BaseAdapter {
    private final List<Permission> mPermissions = new ArrayList<>();
    private final Context mContext;

    public PermissionAdapter(List<Permission> permissions, Context context) {
        if (permissions != null) {
            mPermissions.addAll(permissions);
        }
        mContext = context;
    }

    @Override
    public int getCount() {
        return mPermissions.size();
    }

    @Override
    public Permission getItem(int position) {
        return mPermissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionHolder holder = convertView != null && convertView.getTag() instanceof PermissionHolder
                ? (PermissionHolder) convertView.getTag() : new PermissionHolder(mContext);
        holder.setData(getItem(position));
        return holder.getRootView();
    }
}

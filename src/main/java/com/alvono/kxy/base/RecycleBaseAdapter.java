/*
 * Generic RecyclerView adapter that renders a shared list. Subclasses supply the item layout and a
 * bind step. The adapter inflates rows, hands each row its list element, and reports clicks by
 * adapter position. The list is held by reference, so addNewData appends into the caller's own
 * list and then refreshes every row.
 */
package com.alvono.kxy.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * @class：RecycleBaseAdapter
 * @description:列表适配器基类,直接使用传入的列表(BaseListActivity 的 totalList)
 */
public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Held by reference, not copied. Changes the owner makes appear after a notify call, and
     * getItemCount reads this list's size directly.
     */
    protected ArrayList<T> list;
    private OnItemClickListener onItemClickListener;

    public RecycleBaseAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 条目布局
     */
    protected abstract int itemLayout();

    /**
     * 绑定条目数据
     */
    protected abstract void bindItem(View itemView, T item, int position);

    public void addNewData(ArrayList<T> newData) {
        // Appends to the same list the owner holds, then redraws all rows because no changed range
        // is tracked. An empty newData still triggers a full refresh.
        list.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
        // Anonymous subclass because RecyclerView.ViewHolder is abstract. No child views are
        // cached, so bindItem receives the raw item view.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView) {
        };
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新后、重新布局前点击时位置为 NO_POSITION
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(holder.itemView, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

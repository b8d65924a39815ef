/*
 * Shows TillType.TillTypeList as single-choice rows with a checkbox. Tapping a row stores it as
 * selectedType, tells the listener and redraws every row, and rows matching the selection by name
 * and id are checked. setSelectedType sets the selection from outside in the same way. The last
 * row swaps its divider for a different one.
 */
package com.torravel.tian.recordfarming.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.recordfarming.model.TillType;

import java.util.List;
import java.util.Map;

public class TillTypeAdapter extends RecyclerView.Adapter<TillTypeAdapter.MyViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<Map<String,Object>> tillTypes;
    private OnTillTypeSelectedListener listener;
    private Map<String,Object> selectedType = null;

    public TillTypeAdapter(Context context){
        this.context = context;
        // The shared static list is used by reference, so changes to it show here after a notify
        // call.
        this.tillTypes = TillType.TillTypeList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return tillTypes.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.list_till_type_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try{
            final Map<String,Object> tillType = tillTypes.get(position);
            // A map without "tillTypeName" throws NullPointerException here; the catch below
            // leaves that row unbound.
            holder.tillTypeTextView.setText(tillType.get("tillTypeName").toString());
            if(position == getItemCount() - 1){
                holder.divider.setVisibility(View.GONE);
                holder.dividerLast.setVisibility(View.VISIBLE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
                holder.dividerLast.setVisibility(View.GONE);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole list is redrawn so the row checked before loses its check as well.
                    selectedType = tillType;
                    if(listener != null) listener.onTillTypeSelected(selectedType);
                    notifyDataSetChanged();
                }
            });
            // Names are compared with equals and ids by their string form. Example: a selection
            // holding id 3 as an Integer matches a row holding "3". A selection without
            // "tillTypeId" throws, and the catch skips that row.
            if(selectedType != null &&
                    tillType.get("tillTypeName").equals(selectedType.get("tillTypeName")) &&
                    tillType.get("tillTypeId").toString().equals(selectedType.get("tillTypeId").toString())){
                holder.tillTypeSelectedCb.setChecked(true);
            }else{
                holder.tillTypeSelectedCb.setChecked(false);
            }
            // The checkbox's touches are passed to the row and consumed, so the box never toggles
            // by itself. A tap on it triggers the row's click, and its checked state comes only
            // from selectedType on the next bind.
            holder.tillTypeSelectedCb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    holder.rootView.onTouchEvent(event);
                    return true;
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The fields are filled by ButterKnife.bind through the binder class, which assigns them
     * directly, so they must not be private.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        @Bind(R.id.till_type_textview)
        TextView tillTypeTextView;
        @Bind(R.id.till_type_selected_cb)
        CheckBox tillTypeSelectedCb;
        @Bind(R.id.divide_line)
        View divider;
        @Bind(R.id.divide_line_last)
        View dividerLast;

        public MyViewHolder(View view ){
            super(view);
            rootView = view;
            ButterKnife.bind(this,view);
        }
    }

    public void setOnTillTypeSelectedListener(OnTillTypeSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Passing null clears every check; a map only needs matching name and id values to select a
     * row.
     */
    public void setSelectedType(Map<String,Object> tillType){
        selectedType = tillType;
        notifyDataSetChanged();
    }

    public interface OnTillTypeSelectedListener{
        public void onTillTypeSelected(Map<String,Object> selectedType);
    }

}

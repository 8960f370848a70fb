package com.syvetec.archana.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvetec.archana.R;
import com.syvetec.archana.models.FAQItem;

import java.util.ArrayList;

/**
 * Fills the given row layout with each help entry; a blank answer leaves no empty line below its
 * question.
 */
public class FAQAdapter extends ArrayAdapter<FAQItem> {

    private int resource;

    public FAQAdapter(Context context, int resource, ArrayList<FAQItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        FAQItem item = getItem(position);
        TextView question = row.findViewById(R.id.faq_question);
        TextView answer = row.findViewById(R.id.faq_answer);
        question.setText(item.question);
        answer.setText(item.answer);
        answer.setVisibility(item.answer.trim().length() > 0 ? View.VISIBLE : View.GONE);
        return row;
    }
}

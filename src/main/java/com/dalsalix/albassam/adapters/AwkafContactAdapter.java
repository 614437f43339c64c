/*
 * Lists contact entries in a RecyclerView, one card per AwkafContact. For each entry,
 * onBindViewHolder shows a field only when its string is non-empty and hides it with GONE
 * otherwise. The IBN and phone values are shown underlined. The holder applies the adapter's
 * shared Font helper to every text view once, when the holder is created, so binding only sets
 * text and visibility.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.AwkafContact;
import com.dalsalix.albassam.util.Font;

import java.util.ArrayList;

public class AwkafContactAdapter extends RecyclerView.Adapter<AwkafContactAdapter.AwkafContactHolder>{

    /**
     * Every getter used in binding must return a non-null string, because isEmpty is called on the
     * result directly.
     */
    ArrayList<AwkafContact> mAwkafContacts;
    Context mContext;
    /**
     * Created once in the constructor and read by every holder's constructor, so it exists before
     * the first onCreateViewHolder call.
     */
    Font mFont;

    public AwkafContactAdapter(ArrayList<AwkafContact> list,Context context) {
        mAwkafContacts = list;
        mContext = context;
        mFont = new Font(mContext);
    }

    @Override
    public AwkafContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_awkaf_contact_layout, parent, false);
        return new AwkafContactHolder(view);
    }

    @Override
    public void onBindViewHolder(AwkafContactHolder holder, final int position) {

        if (!(mAwkafContacts.get(position).getTitle().isEmpty())){
            holder.mTopTitle.setVisibility(View.VISIBLE);
            holder.mTopTitle.setText(mAwkafContacts.get(position).getTitle());
        }else {
            holder.mTopTitle.setVisibility(View.GONE);
        }

        if (!(mAwkafContacts.get(position).getName().isEmpty())) {
            holder.mNameLayout.setVisibility(View.VISIBLE);
            holder.mNameTxt.setText(mAwkafContacts.get(position).getName());
        }else{
            holder.mNameLayout.setVisibility(View.GONE);
        }

        if (!(mAwkafContacts.get(position).getBankName().isEmpty())) {
            holder.mBankNameLayout.setVisibility(View.VISIBLE);
            holder.mBankNameTxt.setText(mAwkafContacts.get(position).getBankName());
        }else{
            holder.mBankNameLayout.setVisibility(View.GONE);
        }

        // Unlike the name, bank, IBN and phone fields, an empty contact name hides only the
        // mLastPersonName text view, not an enclosing layout.
        if (!(mAwkafContacts.get(position).getContactName().isEmpty())){
            holder.mLastPersonName.setVisibility(View.VISIBLE);
            holder.mLastPersonName.setText(mAwkafContacts.get(position).getContactName());
        }else{
            holder.mLastPersonName.setVisibility(View.GONE);
        }

        // The UnderlineSpan runs from index 0 to the string's length and covers the whole value; a
        // 10-character value gets one span over characters 0 to 10.
        if (!(mAwkafContacts.get(position).getIbnNum().isEmpty())) {
            holder.mIBNNumLayout.setVisibility(View.VISIBLE);
            String actualString = mAwkafContacts.get(position).getIbnNum();
            SpannableString content = new SpannableString(actualString.toString());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            holder.mBankIBNTxt.setText(content);
        }else{
            holder.mIBNNumLayout.setVisibility(View.GONE);
        }

        // The phone number gets the same full-length underline as the IBN value.
        if (!(mAwkafContacts.get(position).getPhoneNum().isEmpty())) {
            holder.mPhoneLayout.setVisibility(View.VISIBLE);
            String actualString = mAwkafContacts.get(position).getPhoneNum();
            SpannableString content = new SpannableString(actualString.toString());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            holder.mPhoneNumTxt.setText(content);

        }else{
            holder.mPhoneLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mAwkafContacts.size();
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's mFont.
     */
    class AwkafContactHolder extends RecyclerView.ViewHolder{

        /**
         * The title views only get the font here; this adapter never sets their text.
         */
        private TextView mTopTitle,mmNameTitle,mNameTxt,mBankNameTitle,mBankNameTxt,mBankIBNTitle;
        private TextView mBankIBNTxt,mPhoneTitle,mPhoneNumTxt,mLastPersonName;

        private LinearLayout mNameLayout,mBankNameLayout,mIBNNumLayout,mPhoneLayout;

        public AwkafContactHolder(View itemView) {
            super(itemView);
            mNameLayout = itemView.findViewById(R.id.contact_name_info_layout);
            mBankNameLayout = itemView.findViewById(R.id.contact_bank_name_info_layout);
            mIBNNumLayout = itemView.findViewById(R.id.contact_bank_ibn_info_layout);
            mPhoneLayout = itemView.findViewById(R.id.contact_phone_info_layout);

            mTopTitle = itemView.findViewById(R.id.item_contact_top_title);

            mmNameTitle = itemView.findViewById(R.id.item_contact_name);
            mNameTxt = itemView.findViewById(R.id.item_contact_name_txt);

            mBankNameTitle = itemView.findViewById(R.id.item_bank_name);
            mBankNameTxt = itemView.findViewById(R.id.item_bank_name_txt);

            mBankIBNTitle = itemView.findViewById(R.id.item_bank_ibn_title);
            mBankIBNTxt = itemView.findViewById(R.id.item_bank_ibn_txt);

            mPhoneTitle = itemView.findViewById(R.id.item_contact_phone_title);
            mPhoneNumTxt = itemView.findViewById(R.id.item_contact_phone_txt);

            mLastPersonName = itemView.findViewById(R.id.item_contact_phone_name_txt);

            mNameLayout = itemView.findViewById(R.id.contact_name_info_layout);
            mBankNameLayout = itemView.findViewById(R.id.contact_bank_name_info_layout);
            mIBNNumLayout = itemView.findViewById(R.id.contact_bank_ibn_info_layout);
            mPhoneLayout = itemView.findViewById(R.id.contact_phone_info_layout);

            // Fonts are set once per holder rather than on each bind, since a recycled holder
            // keeps the same views. Every call passes the same empty second argument.
            mFont.setFontHelveReg(mTopTitle,"");
            mFont.setFontHelveReg(mmNameTitle,"");
            mFont.setFontHelveReg(mNameTxt,"");

            mFont.setFontHelveReg(mBankNameTitle,"");
            mFont.setFontHelveReg(mBankNameTxt,"");

            mFont.setFontHelveReg(mBankIBNTitle,"");
            mFont.setFontHelveReg(mBankIBNTxt,"");

            mFont.setFontHelveReg(mPhoneTitle,"");
            mFont.setFontHelveReg(mLastPersonName,"");
            mFont.setFontHelveReg(mPhoneNumTxt,"");
        }
    }
}

/*
 * Binds an editable list of new family members, each row holding name fields, a gender spinner and
 * a remove button. Every edit is written straight back into the FamilyMember objects of the list
 * given to setList. Each holder attaches its text watchers and spinner listener once, then follows
 * whichever member the latest bind stored in it. Binding, replacing the list and removing a row
 * all call the optional OnChildAddListener so the owner can react. setList must run before the
 * RecyclerView asks for items, because mList starts unset.
 */
package com.dalsalix.albassam.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.util.ArabicReshape;
import com.dalsalix.albassam.util.Font;

import java.util.ArrayList;

public class NewRegChildAdapter extends RecyclerView.Adapter<NewRegChildAdapter.ViewHolder> {
    private ArrayList<FamilyMember> mList;
    private Context context;
    private OnChildAddListener mListener;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;
    /**
     * When true, only the first name is asked for; otherwise the three-part name fields are shown.
     */
    private Boolean mParentMale = false;

    public NewRegChildAdapter(Context context, Boolean isMale) {
        this.context = context;
        this.mParentMale = isMale;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_new_child_list_item, parent, false);

        return new ViewHolder(view);
    }

    public void setListener(OnChildAddListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mListener != null) {
            // This runs on every bind, not only when the list changes, so the listener may run
            // many times during scrolling.
            mListener.childUpdated();

        }
        FamilyMember qualification = mList.get(position);
        holder.position = position;
        // The member is stored before the setText calls below because those calls fire the
        // holder's watchers; if the old member were still stored, its names would be overwritten
        // by the new row's values.
        holder.qualification = qualification;
        holder.firstName.setText(qualification.getName());
        holder.secondName.setText(qualification.getSecondName());
        holder.thirdName.setText(qualification.getThirdName());
        if (mParentMale) {
            holder.nameTitle.setText(ArabicReshape.reshape("الإسم الأول"));
            holder.firstName.setHint("");
            holder.secondName.setVisibility(View.GONE);
            holder.thirdName.setVisibility(View.GONE);
            holder.mNamelayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            holder.nameTitle.setText(ArabicReshape.reshape("الإسم الثلاثي"));
            holder.firstName.setHint("اسم الطفل الاول");
            holder.secondName.setHint("اسم والد الطفل");
            holder.thirdName.setHint(ArabicReshape.reshape("اسم عائلة الطفل"));
            holder.secondName.setVisibility(View.VISIBLE);
            holder.thirdName.setVisibility(View.VISIBLE);
            holder.mNamelayout.setOrientation(LinearLayout.VERTICAL);
        }
        // Gender may arrive as a code, an English word or the localized label the spinner writes
        // back. M, Male or the male label select 0; F, Female or the female label select 1;
        // anything else selects 2, the same index setAllListeners uses as the starting selection.
        if (qualification.getGender().equalsIgnoreCase("M") || qualification.getGender().equalsIgnoreCase("Male")
                || qualification.getGender().equals(context.getString(R.string.male))) {
            holder.gender.setSelection(0);
        } else if (qualification.getGender().equalsIgnoreCase("F") || qualification.getGender().equalsIgnoreCase("Female")
                || qualification.getGender().equals(context.getString(R.string.female))) {
            holder.gender.setSelection(1);
        } else
            holder.gender.setSelection(2);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The list is kept by reference, so removals and edits made through the rows change the
     * caller's list.
     */
    public void setList(ArrayList<FamilyMember> mList) {
        this.mList = mList;
        if (mListener != null)
            mListener.childUpdated();
        notifyDataSetChanged();
    }

    /**
     * Implemented by the owner to be told when rows are bound, replaced or removed.
     */
    public interface OnChildAddListener {
        public void childUpdated();
    }


    /**
     * Holds one row's views; onBindViewHolder refreshes position and qualification, and the
     * listeners read them.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        FamilyMember qualification;


        EditText firstName;
        EditText secondName;
        EditText thirdName;
        Spinner gender;
        ImageView crossBtn;
        TextView nameTitle;
        private LinearLayout mNamelayout;


        public ViewHolder(View itemView) {
            super(itemView);
            nameTitle = itemView.findViewById(R.id.text_view_second_name);
            mNamelayout = itemView.findViewById(R.id.layout_name);

            firstName = itemView.findViewById(R.id.et1);
            secondName = itemView.findViewById(R.id.et2);
            thirdName = itemView.findViewById(R.id.et3);
            gender = itemView.findViewById(R.id.spinner_gender);
            crossBtn = itemView.findViewById(R.id.remove);
            crossBtn.setOnClickListener(this);

            Font font = new Font(context);
            font.setFontHelveReg((TextView) itemView.findViewById(R.id.text_view_gender), "");
            font.setFontHelveReg((TextView) itemView.findViewById(R.id.text_view_second_name), "");
            font.setFontHelveReg((EditText) itemView.findViewById(R.id.et1), "");
            font.setFontHelveReg((EditText) itemView.findViewById(R.id.et2), "");
            font.setFontHelveReg((EditText) itemView.findViewById(R.id.et3), "");

            setAllListeners();
            crossBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the row is not bound to an adapter
            // position, and the click is then ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Focus is taken off the current view before removal; this cast needs the context to
            // be an Activity.
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                view.setFocusable(false);
            }
            // The index is read once, before the list changes, and used for both calls.
            mList.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
            if (mListener != null)
                mListener.childUpdated();

        }

        /**
         * Called once from the constructor, so the listeners live as long as the holder and act on
         * whatever member is stored at the time they fire.
         */
        public void setAllListeners() {
            gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    Log.d("onSelected", "i:" + i);
                    Log.d("onNothingSelected", "i:" + "*" +
                            "pos:" + position +
                            "year: " + qualification.getGender() +
                            "selected: " + gender.getSelectedItem());
                    // The spinner's text becomes the member's gender, so a chosen entry is stored
                    // as the localized male or female label, which the bind-time check in
                    // onBindViewHolder also accepts.
                    String selected = (String) gender.getSelectedItem();
                    qualification.setGender(selected);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Log.d("onNothingSelected", "i:" + "*" +
                            "pos:" + position +
                            "year: " + qualification.getGender());
                }
            });
            // The spinner lists male and female, and the no_gender string and colors are handed to
            // DefaultValueSpinnerAdapter; selection 2 is set as the starting entry before any
            // bind.
            int defaultGenderColor = Color.parseColor("#d7c6b8");
            ArrayList<CharSequence> degreeList1 = new ArrayList<>();
            degreeList1.add(context.getString(R.string.male));
            degreeList1.add(context.getString(R.string.female));
            DefaultValueSpinnerAdapter valueSpinnerAdapter1 = new DefaultValueSpinnerAdapter(
                    context, android.R.layout.simple_spinner_dropdown_item, degreeList1,
                    context.getString(R.string.no_gender), defaultGenderColor,
                    Color.GRAY, -1.0F);
            gender.setAdapter(valueSpinnerAdapter1);
            gender.setSelection(2);

            firstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String charSequence = editable.toString();
                    // The null check covers text changes made before the first bind, when no
                    // member is stored yet.
                    if (qualification != null) {
                        qualification.setName(charSequence);
                    }
                }
            });
            secondName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String charSequence = editable.toString();
                    if (qualification != null) {
                        qualification.setSecondName(charSequence);
                    }
                }
            });
            thirdName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String charSequence = editable.toString();
                    if (qualification != null) {
                        qualification.setThirdName(charSequence);
                    }
                }
            });


        }

    }
}

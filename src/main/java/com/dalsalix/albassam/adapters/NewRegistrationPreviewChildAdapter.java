/*
 * Binds a preview list of family members in a new registration, one row per member, with the first
 * name tinted by the member's gender. The registration is read once, when the adapter is built,
 * from the application-wide BassamApplication instance. Its gender decides the row shape: a
 * non-male registrant sees the first name plus the second and third names, while a male registrant
 * sees only the first name. Callers must pass the list through setList before the RecyclerView
 * asks for a count or a row, because mList starts unset.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.model.NewRegistration;
import com.dalsalix.albassam.util.ArabicReshape;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;

import java.util.ArrayList;

public class NewRegistrationPreviewChildAdapter extends RecyclerView.Adapter<NewRegistrationPreviewChildAdapter.ViewHolder> {

    private Context context;
    /**
     * Fetched once at construction; the gender of this object decides which branch every bind
     * takes.
     */
    NewRegistration mNewRegistration = BassamApplication.getInstance().getNewRegistration();
    private ArrayList<FamilyMember> mList;

    public NewRegistrationPreviewChildAdapter(Context context) {
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_reg_preview_child_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Member gender is matched three ways for each side: the localized resource string
        // compared exactly, a code ("0" male, "1" female) or the English word compared without
        // case. For example, a member stored with gender "MALE" reaches the blue branch through
        // the last test.
        FamilyMember member = mList.get(position);

        // The registrant's gender is compared without case to the localized male string; any other
        // value, including female, takes this branch and shows full names.
        if(!mNewRegistration.getGender().equalsIgnoreCase(context.getString(R.string.male))){
            if(member.getGender().equals(context.getString(R.string.male)) || member.getGender().equalsIgnoreCase("0") || member.getGender().equalsIgnoreCase("Male")){       // Male
                holder.name.setTextColor(Color.parseColor("#4A90E2"));

                // A trailing space is appended so the first name and the second-name view read as
                // separate words.
                holder.name.setText(ArabicReshape.reshape(member.getName()+" "));
                // The second and third names share one view, joined with a single space.
                holder.secondName.setText(ArabicReshape.reshape(member.getSecondName()+" "+member.getThirdName()));
            }
            else if(member.getGender().equals(context.getString(R.string.female)) || member.getGender().equalsIgnoreCase("1") || member.getGender().equalsIgnoreCase("Female")){       // Female

                holder.name.setTextColor(Color.parseColor("#E24AC5"));

                holder.name.setText(ArabicReshape.reshape(member.getName()+" "));
                holder.secondName.setText(ArabicReshape.reshape(member.getSecondName()+" "+member.getThirdName()));
            }
            else {
                // An unrecognised gender shows the names in black.
                holder.name.setTextColor(Color.BLACK);

                holder.name.setText(ArabicReshape.reshape(member.getName()+" "));
                holder.secondName.setText(ArabicReshape.reshape(member.getSecondName()+" "+member.getThirdName()));
            }
        }
        else {  // for male
            // For a male registrant, recognised member genders show only the first name, and the
            // second-name view is removed from the layout with GONE.
            if(member.getGender().equals(context.getString(R.string.male)) || member.getGender().equalsIgnoreCase("0") || member.getGender().equalsIgnoreCase("Male")){       // Male
                holder.name.setTextColor(Color.parseColor("#4A90E2"));

                holder.name.setText(ArabicReshape.reshape(member.getName()+" "));
                holder.secondName.setVisibility(View.GONE);
            }
            else if(member.getGender().equals(context.getString(R.string.female)) || member.getGender().equalsIgnoreCase("1") || member.getGender().equalsIgnoreCase("Female")){       // Female

                holder.name.setTextColor(Color.parseColor("#E24AC5"));

                holder.name.setText(ArabicReshape.reshape(member.getName()+" "));
                holder.secondName.setVisibility(View.GONE);
            }
            else {
                holder.name.setTextColor(Color.BLACK);
                holder.name.setText(ArabicReshape.reshape(member.getName()+" "));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setList(ArrayList<FamilyMember> list)
    {
        this.mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView name, secondName;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.text_view_name);
            secondName = itemView.findViewById(R.id.text_view_second_name);

            // Each holder builds a Font from the adapter's context and applies the regular Helve
            // face to both text views once, so recycled rows keep it.
            Font font = new Font(context);
            font.setFontHelveReg(name, "");
            font.setFontHelveReg(secondName, "");
        }

        @Override
        public void onClick(View view) {
        }
    }
}

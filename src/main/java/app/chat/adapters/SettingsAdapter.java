/*
 * Shows a fixed list of settings, each with a title, an optional description and an icon given as
 * resource ids. The holder's bindData fills the views, and the click listener reports a resource
 * id to the ActionListener. That id is the title for every row except position 2, which reports
 * its description.
 */
package app.chat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import databinding.AdapterSettingBinding;

import kotlin.jvm.internal.Intrinsics;

import listeners.ActionListener;

import settings.SettingModel;

import java.util.List;

public final class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingViewHolder> {

    private final Context context;
    private final List<SettingModel> settingList;
    private final ActionListener listener;

    public SettingsAdapter(
            Context context,
            List<SettingModel> settingModelList,
            ActionListener listner) {

        this.context = context;
        this.listener = listner;
        this.settingList = settingModelList;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        AdapterSettingBinding inflate = AdapterSettingBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new SettingViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(
            SettingViewHolder holder,
            int position) {

        // The three resource ids are read from the model at this position and passed through
        // unchanged.
        holder.bindData(
                settingList.get(position).getTitleRes(),
                settingList.get(position).getDescriptionRes(),
                settingList.get(position).getIconRes());

        // the item at position 2 reports its description resource instead of its title
        holder.itemView.setOnClickListener(v -> {
            // Uses the position captured when this row was bound.
            if (position == 2) {
                listener.onSettingSelected(settingList.get(position).getDescriptionRes());
            } else {
                listener.onSettingSelected(settingList.get(position).getTitleRes());
            }
        });
    }

    @Override
    public int getItemCount() {
        return settingList.size();
    }

    public static final class SettingViewHolder extends RecyclerView.ViewHolder {

        private final AdapterSettingBinding binding;

        public SettingViewHolder(AdapterSettingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bindData(int titleId, int descId, Integer iconId) {
            this.binding.titleText.setText(titleId);

            // Resource id 0 means there is no description; setText(0) would throw a
            // resource-not-found exception, so the call is skipped.
            if (descId != 0) {
                this.binding.descriptionText.setText(descId);
            }

            ImageView imageView = this.binding.iconImage;
            // A null icon id throws NullPointerException here, and no catch in this adapter
            // handles it.
            Intrinsics.checkNotNull(iconId);
            imageView.setImageResource(iconId);
        }
    }
}

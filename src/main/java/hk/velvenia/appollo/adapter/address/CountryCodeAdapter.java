/*
 * Lists country dialing codes on a picker screen and returns the tapped entry to the caller.
 * setCountries fills the list, and setSelectedCode names the code to mark with a checkmark. Each
 * row's bind stores its position as the row tag. The row's click handler reads that tag, puts the
 * matching entry into the activity's intent under "country_code", sets RESULT_OK and finishes the
 * activity.
 */
package hk.velvenia.appollo.adapter.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.address.WhatsAppCountryCode;
import hk.velvenia.appollo.ui.activity.address.CountryCodeActivity;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty rather than null, so getItemCount works before setCountries is called.
     */
    private List<WhatsAppCountryCode> countries = new ArrayList<>();
    private CountryCodeActivity activity;
    private String selectedCode;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CountryCodeHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CountryCodeAdapter(CountryCodeActivity activity) {
        // The application context is used for inflating and for resources, and the activity is
        // kept for returning the result.
        this.context = activity.getApplicationContext();
        this.activity = activity;
    }

    @NonNull
    public CountryCodeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.country_picker_row, parent, false);
        return new CountryCodeAdapter.CountryCodeHolder(view);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public void bindHolder(@NonNull CountryCodeAdapter.CountryCodeHolder holder, int position) {
        holder.bind(position, countries.get(position));
    }

    public void setCountries(List<WhatsAppCountryCode> countries) {
        // The entries are copied in, so the caller's list can change later without affecting the
        // rows.
        this.countries.clear();
        this.countries.addAll(countries);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so the checkmark follows the new code only for rows bound
     * afterwards. Calling it before setCountries means every row sees it.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    class CountryCodeHolder extends RecyclerView.ViewHolder {
        private TextView countryName;
        private TextView countryEnName;
        private TextView countryCode;
        private ImageView checkmark;
        private View itemView;

        public CountryCodeHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            countryName = (TextView) itemView.findViewById(R.id.country_name);
            countryEnName = (TextView) itemView.findViewById(R.id.country_en_name);
            countryCode = (TextView) itemView.findViewById(R.id.country_code);
            checkmark = (ImageView) itemView.findViewById(R.id.countrypicker_checkmark);
            // The listener is set once per holder, not on each bind, so the position must come
            // from the tag that bind updates on every reuse.
            itemView.setOnClickListener(v -> {
                int position = (Integer) v.getTag();
                WhatsAppCountryCode model = countries.get(position);
                // The result goes back in the intent that started the activity, with the chosen
                // entry added.
                Intent intent = activity.getIntent();
                intent.putExtra("country_code", model);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            });
        }

        public void bind(int position, WhatsAppCountryCode code) {
            itemView.setTag(position);
            countryName.setText(code.getCountryName());
            countryEnName.setText(code.getName());
            String dialCode = code.getCode();
            // The dial code is put into the address_plus format string.
            countryCode.setText(String.format(context.getResources().getString(R.string.address_plus), dialCode));

            // TextUtils.equals compares without failing on null. When no code is selected, only an
            // entry whose own code is null would get the checkmark.
            if (TextUtils.equals(dialCode, selectedCode)) {
                checkmark.setImageResource(R.mipmap.countrypicker_checkmark);
            } else {
                // The image is cleared because a recycled row may still show the checkmark from an
                // earlier item.
                checkmark.setImageDrawable(null);
            }
        }
    }
}

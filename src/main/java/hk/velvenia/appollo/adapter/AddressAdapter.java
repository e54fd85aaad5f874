/*
 * Lists saved addresses in a RecyclerView, with optional loading-more and loading-end footer rows.
 * Each Address supplies its own view type. Footers get a LoadingMoreHolder, and every other type
 * gets an AddressHolder that fills the row from the address. Row taps come back through
 * clickEvent: select, edit and delete go to the CallBack passed to the constructor, while taps on
 * the title, contact or detail text go to the RecyclerClickListener.
 */
package hk.velvenia.appollo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talratra.library.resource.bean.address.Address;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.holder.home.LoadingMoreHolder;
import hk.velvenia.appollo.listener.RecyclerClickListener;
import hk.velvenia.appollo.ui.base.BaseAdapter;
import hk.velvenia.appollo.ui.base.BaseHolder;

public class AddressAdapter extends BaseAdapter<Address> {

    /**
     * Compared against Address.getViewType(). Any other value is treated as an ordinary address
     * row.
     */
    public static final int LOADING_MORE_TYPE = 0x1;
    public static final int LOADING_END_TYPE = 0x2;
    private CallBack callBack;
    public AddressAdapter(CallBack callBack,Context context, RecyclerClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.callBack = callBack;
    }

    /**
     * Receives row actions. Edit and delete carry the adapter position; select and delete carry
     * the address id.
     */
    public interface CallBack {
        void onEdit(int position);
        void onDelete(int id, int position);
        void onSelect(int id);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        if (viewType == LOADING_MORE_TYPE) {
            View view = inflater.inflate(R.layout.layout_loading_more, parent, false);
            holder = new LoadingMoreHolder(view);
        } else if (viewType == LOADING_END_TYPE) {
            View view = inflater.inflate(R.layout.layout_loading_end, parent, false);
            // The end footer's ll_no_loading container gets a transparent background in this list.
            View llAddress = view.findViewById(R.id.ll_no_loading);
            llAddress.setBackgroundResource(android.R.color.transparent);
            holder = new LoadingMoreHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_address, parent, false);
            // Only address holders receive the click listener, so footer rows do not react to
            // taps.
            holder = new AddressHolder(view);
            ((AddressHolder)holder).setClickListener(clickListener);
        }
        return holder;
    }

    @Override
    public void bindItem(BaseHolder holder, int position) {
        super.bindItem(holder, position);
        // Footer rows have no data to bind, so only address rows reach AddressHolder.bind.
        switch (getItemViewType(position)) {
            case LOADING_MORE_TYPE:
            case LOADING_END_TYPE:
                break;
            default:
                AddressHolder addressHolder = (AddressHolder) holder;
                addressHolder.bind(position, items.get(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item itself decides its row kind. Footers must therefore be placed in items as
        // Address entries whose getViewType returns a footer code.
        return items.get(position).getViewType();

    }

    public class AddressHolder extends BaseHolder<Address> {
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_address_type)TextView tvType;
        @BindView(R.id.tv_default_address)TextView tvDefault;
        @BindView(R.id.tv_detail_address)TextView tvDetailAddress;
        @BindView(R.id.tv_address_id) TextView tvAddressId;
        @BindView(R.id.tv_address_tip) TextView tvTip;
        @BindView(R.id.tv_delete_address) TextView tvDelete;
        @BindView(R.id.cb_address) CheckBox cbAddress;
        private Address address;
        private int position;

        public AddressHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, Address item) {
            super.bind(position, item);
            // position and address are kept for clickEvent, which runs later and receives only the
            // tapped view.
            this.position = position;
            tvName.setText(String.format("%s %s", item.getFirstName(), item.getLastName()));
            // Uses INVISIBLE rather than GONE, so the default label keeps its space in the layout.
            tvDefault.setVisibility(View.INVISIBLE);
            // The radio drawable shows which address is the default, not the CheckBox checked
            // state.
            if (item.isDefault()) {
                cbAddress.setButtonDrawable(R.mipmap.ic_radio_button_checked);
            } else {
                cbAddress.setButtonDrawable(R.mipmap.ic_radio_button_unchecked);
            }
            address = item;
            if (item.getAddressFlag() == 0) {
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.GONE);
            }
            //没有的就不显示
            String locationType = item.getAddressProperty();
            // A null or empty property hides the type label. "0" shows the home text and "1" shows
            // the business text.
            if (TextUtils.isEmpty(locationType)) {
                tvType.setVisibility(View.GONE);
            } else if ("0".equals(locationType)) {
                //0 代表是住宅
                tvType.setVisibility(View.VISIBLE);
                tvType.setText(R.string.address_add_edit_location_type_home);
            } else if ("1".equals(locationType)) {
                //1 代表是商业
                tvType.setVisibility(View.VISIBLE);
                tvType.setText(R.string.address_add_edit_location_type_business);
            }
            tvDetailAddress.setText(String.format("%s %s %s %s %s %s", item.getCountry(), item.getProvince(), item.getCity(),
                    item.getArea(), item.getAddress(), item.getAddress1()));
            tvAddressId.setText(item.getContactInformation());
            // The address id is stored on the delete view under that view's own id, so clickEvent
            // can read it back with v.getTag(v.getId()).
            tvDelete.setTag(R.id.tv_delete_address, item.getId());
        }

        @OnClick({R.id.cb_address, R.id.tv_edit_address, R.id.tv_delete_address, R.id.ll_address_title, R.id.tv_address_id, R.id.tv_detail_address})
        public void clickEvent(View v) {
            // Branches on the id of the tapped view. All six ids are wired to this method by the
            // holder's view binding.
            switch (v.getId()) {
                case R.id.cb_address:
                    callBack.onSelect(address.getId());
                    break;
                case R.id.tv_edit_address:
                    callBack.onEdit(position);
                    break;
                case R.id.tv_delete_address:
                    // For the delete view, v.getId() equals the key used in bind, so this returns
                    // the row's address id. For example, if bind stored 42, this calls
                    // onDelete(42, position).
                    Integer id = (Integer) v.getTag(v.getId());
                    callBack.onDelete(id ,position);
                    break;
                case R.id.ll_address_title:
                case R.id.tv_address_id:
                case R.id.tv_detail_address:
                    // The item listener is optional; without one, these taps do nothing. The first
                    // argument passed is null, so listeners must rely on position.
                    if (clickListener != null) {
                        clickListener.onItemClick(null, position);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Shows a product's attributes as rows of tag views in a RecyclerView and keeps one chosen value
 * per attribute key. Only values found in some in-stock SKU that fits the current choices are
 * enabled. setSkuInfo should come before binding, because onPosition reads skuList and selectedSku
 * to make the starting checks; setAttrs sets the row list and sizes the per-row arrays.
 * selectedIds, selectedViews and attrViews are shared by the holder and the click listener: a
 * click updates them, calls updateEnabledState or refreshSelection, and reports through
 * SkuSelectListener. Pictures of a checked main-attribute value load into the ImageView given to
 * setSkuInfo.
 */
package hk.velvenia.appollo.goods.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baozi.ui.BaseViewHolder;
import com.example.lib_common_util.widget.text.TagTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.bean.SkuAttrEntity;
import com.talratra.library.resource.bean.SkuInfo;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.bean.details.AttrValuesEntity;
import hk.velvenia.appollo.goods.bean.details.AttrsInfo;
import hk.velvenia.appollo.goods.bean.details.NewGoodsDetailBean;
import hk.velvenia.appollo.goods.bean.details.SkuPicture;

import java.util.ArrayList;
import java.util.List;

public class AttributeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AttrsInfo> attrsList;
    private List<SkuInfo> skuList;
    /**
     * Maps attribute key id to chosen value id; filterAvailableSkus compares SKU matches against
     * its size.
     */
    private SparseIntArray selectedIds;
    /**
     * Indexed by attribute position. A row is filled only when its holder binds; the loops over
     * it skip a row not bound yet.
     */
    private TagTextView[][] attrViews;
    private SkuSelectListener listener;
    /**
     * Last non-empty picture list passed to showPictures.
     */
    private List<SkuPicture> pictures;

    private ImageView skuImage;
    private String selectedSku;
    /**
     * Indexed by row position, holding that row's checked tag, or null when the row has no choice.
     */
    private TagTextView[] selectedViews;

    public AttributeAdapter(Context context, SkuSelectListener skuSelectListener) {
        this.context = context;
        this.attrsList = new ArrayList<>();
        this.skuList = new ArrayList<>();
        this.selectedIds = new SparseIntArray();
        this.listener = skuSelectListener;
    }

    public AttributeHolder createAttributeHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_layout_attr, parent, false);
        return new AttributeHolder(inflate, context);
    }

    public void bindHolder(AttributeHolder holder, int position) {
        holder.onPosition(position);
    }

    @Override
    public int getItemCount() {
        return attrsList.size();
    }

    /**
     * Adds to the stored SKUs rather than replacing them; a null list leaves them unchanged.
     */
    public void setSkuInfo(List<SkuInfo> skuList, String selectedSku, ImageView skuImage) {
        if (null != skuList)
            this.skuList.addAll(skuList);
        this.selectedSku = selectedSku;
        this.skuImage = skuImage;
    }

    public List<SkuInfo> getSkuList() {
        return skuList;
    }

    /**
     * A null or empty list throws NullPointerException. Otherwise both per-row arrays are
     * reallocated, so views from earlier bindings are dropped.
     */
    public void setAttrs(List<AttrsInfo> attrsEntityList) {
        if (attrsEntityList == null || attrsEntityList.size() < 1)
            throw new NullPointerException("attrsEntityList should not be null or empty");

        int removeCount = attrsList.size();
        if (removeCount > 0) {
            attrsList.clear();
            // The old rows and their selections go; the new list may have another length.
            selectedIds.clear();
            notifyItemRangeRemoved(0, removeCount);
        }

        attrsList.addAll(attrsEntityList);
        selectedViews = new TagTextView[attrsEntityList.size()];
        attrViews = new TagTextView[attrsEntityList.size()][];
        notifyItemRangeInserted(0, attrsEntityList.size());
    }

    /**
     * 更新显示的图片
     */
    private void showPictures(List<SkuPicture> skuPictures) {
        // A null or empty list leaves both the image and pictures as they were; otherwise the
        // first picture's small image is shown.
        if (skuPictures != null && skuPictures.size() > 0) {
            pictures = skuPictures;
            SkuPicture skuPicture = skuPictures.get(0);
            ImageLoaderUtil.getInstance().loadImage(skuPicture.getSmallImg(), skuImage);
        }
    }

    public List<SkuPicture> getPictures() {
        return pictures;
    }


    /**
     * Skips the given row and unbound rows. In every other row it disables each unchecked view and
     * leaves checked views alone.
     */
    private void disableOthers(int selected) {
        for (int i = 0; i < attrViews.length; i++) {
            if (i == selected || attrViews[i] == null) {
                continue;
            }
            for (TagTextView view : attrViews[i]) {
                boolean other = !view.isChecked();
                if (other) {
                    view.setEnabled(false);
                }
            }
        }
    }

    /**
     * Only ever enables. A view is enabled when some in-stock SKU matching all choices has its
     * key/value pair, and a view that is already enabled stays enabled.
     */
    private void updateEnabledState() {
        List<SkuInfo> skuInfoList = filterAvailableSkus();

        for (TagTextView[] sameKeys : attrViews) {
            if (sameKeys == null) continue;
            for (TagTextView view : sameKeys) {
                int attrKeyId = (int) view.getTag(R.id.tag_text_view);
                int attrValueId = (int) view.getTag(R.id.flex_layout);
                for (SkuInfo skuInfo : skuInfoList) {
                    List<SkuAttrEntity> skuAttrList = skuInfo.getAttrs();
                    List<SkuAttrEntity> skuAttrEntities = skuAttrList;
                    for (SkuAttrEntity skuAttrEntity : skuAttrEntities) {
                        int skuIdKey = skuAttrEntity.getKeyId();
                        if (skuAttrEntity.getValueId() == attrValueId && attrKeyId == skuIdKey) {
                            view.setEnabled(true);
                            break;
                        }
                    }

                    // Stop scanning once this view is enabled or checked
                    if (view.isEnabled() || view.isChecked()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs after a value is checked and has three outcomes. If no in-stock SKU fits every choice,
     * the choices of other keys are dropped and the clicked key is kept; unchecked views outside
     * the clicked row are disabled; then values present in SKUs fitting the clicked choice are
     * enabled again. Example: size M is chosen and red is clicked, but no red M is stocked. M is
     * unchecked, the size row is disabled, and sizes that come in red are re-enabled. If some rows
     * still lack a choice, views of unchosen keys are recomputed. If every row has a choice and a
     * SKU fits, nothing changes.
     */
    private void refreshSelection(int itemPosition, int attrKeyId) {
        int keyLength = selectedViews.length;
        List<SkuInfo> validSkus = filterAvailableSkus();
        if (validSkus.size() == 0) {
            for (int i = 0; i < keyLength; i++) {
                TagTextView view = selectedViews[i];
                if (view == null) {
                    continue;
                }
                int id = (int) view.getTag(R.id.tag_text_view);
                if (id == attrKeyId) {
                    continue;
                }
                view.setChecked(false);
                selectedViews[i] = null;
                selectedIds.delete(id);
            }

            disableOthers(itemPosition);
            validSkus = filterAvailableSkus();
            for (TagTextView[] sameKeys : attrViews) {
                if (sameKeys == null) continue;
                for (TagTextView view : sameKeys) {
                    int attrKeyId1 = (int) view.getTag(R.id.tag_text_view);
                    int attrValueId = (int) view.getTag(R.id.flex_layout);
                    for (SkuInfo skuInfo : validSkus) {
                        List<SkuAttrEntity> skuAttrList = skuInfo.getAttrs();
                        List<SkuAttrEntity> skuAttrEntities = skuAttrList;
                        for (SkuAttrEntity skuAttrEntity : skuAttrEntities) {
                            int skuIdKey = skuAttrEntity.getKeyId();
                            if (skuAttrEntity.getValueId() == attrValueId && attrKeyId1 == skuIdKey) {
                                view.setEnabled(true);
                                break;
                            }
                        }

                        // Stop scanning once this view is enabled or checked
                        if (view.isEnabled() || view.isChecked()) {
                            break;
                        }
                    }
                }
            }

        } else if (selectedIds.size() != keyLength) {
            for (TagTextView[] sameKeys : attrViews) {
                if (sameKeys == null) continue;
                for (TagTextView view : sameKeys) {

                    int attrKeyId1 = (int) view.getTag(R.id.tag_text_view);
                    int attrValueId = (int) view.getTag(R.id.flex_layout);

                    // Views of a key that already has a choice keep their enabled state; only
                    // unchosen keys are reset and then rebuilt from validSkus.
                    if (selectedIds.get(attrKeyId1, -1) == -1) {
                        view.setEnabled(false);
                    }
                    for (SkuInfo skuInfo : validSkus) {
                        List<SkuAttrEntity> skuAttrList = skuInfo.getAttrs();
                        List<SkuAttrEntity> skuAttrEntities = skuAttrList;
                        for (SkuAttrEntity skuAttrEntity : skuAttrEntities) {
                            int skuIdKey = skuAttrEntity.getKeyId();
                            if (skuAttrEntity.getValueId() == attrValueId && attrKeyId1 == skuIdKey) {
                                view.setEnabled(true);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Keeps a SKU when its quantity is at least 1 and the number of its attributes that equal the
     * chosen value for their key equals the number of choices. Example: with selectedIds {1→5}, a
     * SKU with attrs (1,5),(2,7) counts 1 match, equal to size 1, so it is kept. With no choices,
     * every stocked SKU passes.
     */
    private List<SkuInfo> filterAvailableSkus() {
        List<SkuInfo> temp = new ArrayList<>();
        for (SkuInfo skuInfo : skuList) {
            Integer quantity = skuInfo.getQuantity();
            if(quantity==null||quantity<1) continue;
            int matchCount = 0;
            boolean result = false;
            List<SkuAttrEntity> skuAttrList = skuInfo.getAttrs();
            List<SkuAttrEntity> skuAttrEntities = skuAttrList;
            for (SkuAttrEntity skuAttrEntity : skuAttrEntities) {
                int skuIdKey = skuAttrEntity.getKeyId();
                int skuIdValue = skuAttrEntity.getValueId();
                result = selectedIds.get(skuIdKey) == skuIdValue;
                matchCount = result ? matchCount + 1 : matchCount;
            }
            if (matchCount == selectedIds.size()) {
                temp.add(skuInfo);
            }
        }
        return temp;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AttributeHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAttributeHolder(parent, viewType);
    }

    class AttributeHolder extends BaseViewHolder<NewGoodsDetailBean> {

        private FlexboxLayout flexLayout;
        private TextView attrName;
        private int padding;

        public AttributeHolder(View itemView, Context context) {
            super(itemView, context);
            flexLayout = itemView.findViewById(R.id.flex_layout);
            attrName = itemView.findViewById(R.id.tv_attr_name);
            padding = (int) context.getResources().getDimension(R.dimen.dp4);
        }

        @Override
        public void onPosition(int position) {
            super.onPosition(position);
            AttrsInfo attrEntity = attrsList.get(position);
            int keyId = attrEntity.getKeyId();
            boolean mainAttrFlag = attrEntity.getMainAttrFlag();
            attrName.setText(attrEntity.getName());
            List<AttrValuesEntity> attrValues = attrEntity.getAttrValues();
            int size = attrValues.size();
            TagTextView[] tagEntityList = new TagTextView[size];
            // A rebound row draws its values anew and keeps the row's current choice.
            boolean rebound = attrViews[position] != null;
            flexLayout.removeAllViews();

            for (int i = 0; i < size; i++) {
                AttrValuesEntity tempEntity = attrValues.get(i);
                int valueId = tempEntity.getValueId();
                String attrValue = tempEntity.getValue();

                // Each bind inflates fresh tags after removeAllViews, so old tags for this row are
                // not reused.
                TagTextView view = (TagTextView) LayoutInflater.from(context).inflate(R.layout.layout_tag_item, null);
                view.setText(attrValue);
                view.setEnabled(false);

                view.setTag(R.id.tag_text_view, keyId);
                view.setTag(R.id.flex_layout, valueId);
                view.setTag(R.id.view_object_tag, mainAttrFlag);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(padding, padding, padding, padding);

                flexLayout.addView(view, params);

                // SKUs with a null or zero quantity never enable or pre-check a value.
                for (SkuInfo skuInfo : skuList) {

                    List<SkuAttrEntity> skuAttrList = skuInfo.getAttrs();
                    Integer quantity = skuInfo.getQuantity();
                    if(quantity==null||quantity<1) continue;
                    for (SkuAttrEntity skuAttrEntity : skuAttrList) {
                        int skuIdKey = skuAttrEntity.getKeyId();
                        if (skuIdKey != keyId) continue;
                        int skuIdValue = skuAttrEntity.getValueId();
                        if (skuIdValue == valueId) {
                            view.setEnabled(true);

                            // The starting selection comes from the SKU whose attribute sku field
                            // equals selectedSku. It fills selectedViews and selectedIds while
                            // binding; a rebound row checks the value chosen for its key.
                            if (rebound ? selectedIds.get(keyId, -1) == valueId : TextUtils.equals(skuAttrEntity.getSku(), selectedSku)) {
                                view.setChecked(true);
                                selectedViews[position] = view;
                                selectedIds.put(skuIdKey, skuIdValue);
                            }
                        }
                    }
                }

                // Only the checked value of a main attribute changes the shown picture; with
                // several such rows, the last one bound wins.
                if (mainAttrFlag && view.isChecked()) {
                    List<SkuPicture> skuPictures = tempEntity.getSkuPictures();
                    showPictures(skuPictures);
                }

                // The listener keeps the row and value indexes, which it uses to reach
                // selectedViews and the value's pictures.
                view.setOnClickListener(new ClickListener(position, i));
                tagEntityList[i] = view;
            }
            attrViews[position] = tagEntityList;
        }
    }

    class ClickListener implements View.OnClickListener {

        private int attrIndex;
        private int valueIndex;

        public ClickListener(int attrIndex, int valueIndex) {
            this.attrIndex = attrIndex;
            this.valueIndex = valueIndex;
        }

        @Override
        public void onClick(View v) {
            TagTextView curView = (TagTextView) v;
            boolean curState = curView.isChecked();
            curView.setChecked(!curState);
            TagTextView checkedView = selectedViews[attrIndex];
            if (checkedView != null) {
                int attrKeyId = (int) checkedView.getTag(R.id.tag_text_view);
                selectedIds.delete(attrKeyId);
            }

            if (curState) {
                // If is checked
                selectedViews[attrIndex] = null;
                // After an uncheck, updateEnabledState can only enable more values, since there
                // are now fewer choices to match.
                updateEnabledState();
                listener.onSelected(selectedIds);

            } else {

                if (checkedView != null) {
                    // Keeps one checked tag per row: the row's earlier choice is unchecked before
                    // the new one is stored.
                    checkedView.setChecked(false);
                }

                selectedViews[attrIndex] = curView;

                int attrKeyId = (int) curView.getTag(R.id.tag_text_view);
                int attrValueId = (int) curView.getTag(R.id.flex_layout);

                selectedIds.put(attrKeyId, attrValueId);

                // selectedIds must already hold the new pair here, because refreshSelection
                // filters SKUs by it.
                refreshSelection(attrIndex, attrKeyId);

                boolean tag = (boolean) curView.getTag(R.id.view_object_tag);
                if (tag) {

                    List<SkuPicture> skuPictures = attrsList.get(attrIndex).getAttrValues().get(valueIndex).getSkuPictures();
                    showPictures(skuPictures);
                }

                // attrViews.length equals the attribute count set by setAttrs, so the listener can
                // compare it with selectedIds.size() to tell whether every attribute has a choice.
                listener.onSelectedWithCount(selectedIds, attrViews.length);

            }
        }
    }

    /**
     * onSelected follows an uncheck and onSelectedWithCount follows a check; both receive the
     * adapter's live selectedIds instance.
     */
    public interface SkuSelectListener {
        void onSelected(SparseIntArray selectedIds);
        void onSelectedWithCount(SparseIntArray selectedIds, int attrCount);
    }
}

/*
 * Callback for an item click, carrying a string and the item's position.
 */
package hk.velvenia.appollo.listener;

public interface RecyclerClickListener {

    void onItemClick(String str, int position);

}

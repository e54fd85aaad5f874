package hk.velvenia.appollo.common.mvp;

import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;

/**
 * @desc Adapter 接口
 *      一个适配器需要监听Item事件 OnItemClick
 * @see {@link OnItemClickListener}
 * @param <M> 数据
 */
public interface IAdapter<M> extends OnItemClickListener<M> {
}

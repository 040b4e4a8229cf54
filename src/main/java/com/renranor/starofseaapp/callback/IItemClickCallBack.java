package com.renranor.starofseaapp.callback;

/**
 * Click on a row of a RecyclerView list; T is the row's data type.
 */
public interface IItemClickCallBack<T> {
    /**
     * @param model    the clicked row's data
     * @param position its position in the adapter
     */
    void itemClick(T model, int position);
}

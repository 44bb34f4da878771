/*
 * Declares the two GET requests this screen uses: one lists all game categories, the other fetches
 * a page of one category's games selected by offset and size.
 */
package com.lanmera.allgames.category;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.lanmera.allgames.beans.GameCategories;
import com.lanmera.allgames.beans.GameListBean;
import com.lanmera.common.api.Call;

public interface GamesApi {

    @GET("quickapp/home/category")
    Call<GameCategories> getAllTypes();

    @GET("quickapp/home/categoryGames")
    Call<GameListBean> getCategoryGames(@Query("category") int category,
                                        @Query("offset") int offset,
                                        @Query("size") int size);

}

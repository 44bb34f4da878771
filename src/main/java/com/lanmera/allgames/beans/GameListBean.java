package com.lanmera.allgames.beans;

import com.lanmera.home2.beans.GameGroup;

/**
 * Answer of quickapp/home/categoryGames: {code, msg, data: {data: category}}, the category with one
 * page of its games.
 */
public class GameListBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private GameGroup data;

        public GameGroup getData() {
            return data;
        }
    }
}

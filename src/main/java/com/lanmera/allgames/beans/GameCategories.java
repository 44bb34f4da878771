package com.lanmera.allgames.beans;

import com.lanmera.home2.beans.GameGroup;

import java.util.List;

/**
 * Answer of quickapp/home/category: {code, msg, data: {data: [categories]}}; each category is a
 * GameGroup without games.
 */
public class GameCategories {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<GameGroup> data;

        public List<GameGroup> getData() {
            return data;
        }
    }
}

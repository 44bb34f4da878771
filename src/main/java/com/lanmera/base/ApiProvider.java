/*
 * Static getters that each return a client for one of the app's service interfaces. Every getter
 * passes its interface class to ApiClient.create and returns what comes back, so request setup for
 * all these services goes through that one factory.
 */
package com.lanmera.base;

import com.lanmera.account.api.AccountApi;
import com.lanmera.advertisement.api.AdsService;
import com.lanmera.battle.api.BattleApi;
import com.lanmera.championship.api.ChampionshipApi;
import com.lanmera.common.api.ApiClient;
import com.lanmera.home.a.HomeApi;
import com.lanmera.invite.api.InviteApi;
import com.lanmera.personal.api.PersonalApi;
import com.lanmera.push.register.PushRegisterApi;
import com.lanmera.retrievewchat.WChatOpenIdApi;
import com.lanmera.statistic.api.StatisticApi;

public final class ApiProvider {

	/**
	 * GameCache.requestGames calls reqDynamicData on the result of this getter to fetch the page
	 * whose items fill its request cache.
	 */
	public static HomeApi getHomeApi() {
		return ApiClient.create(HomeApi.class);
	}

    public static WChatOpenIdApi getRetrieveWchatApi() {
        return ApiClient.create(WChatOpenIdApi.class);
    }

	public static BattleApi getBattleApi() {
		return ApiClient.create(BattleApi.class);
	}

    public static AccountApi getAccountApi() {
        return ApiClient.create(AccountApi.class);
    }
    
    public static InviteApi getInviteApi() {
        return ApiClient.create(InviteApi.class);
    }
    
    public static PersonalApi getPersonalApi() {
    	return ApiClient.create(PersonalApi.class);
    }

    public static PushRegisterApi getPushApi() {
        return ApiClient.create(PushRegisterApi.class);
    }
    
    public static StatisticApi getStatisticApi() {
    	return ApiClient.create(StatisticApi.class);
    }

    public static ChampionshipApi getChampionshipApi() {
        return ApiClient.create(ChampionshipApi.class);
    }

    public static AdsService getAdvertisementApi() {
        return ApiClient.create(AdsService.class);
    }


}

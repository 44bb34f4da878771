/*
 * Declares the battle table operations: lookup by opponent and session, newest-first lists per
 * opponent, inserts, updates and a full wipe.
 */
package com.lanmera.chat.db;

import java.util.List;

public interface BattleDao {

    Battle findBattle(long opponentId, String sessionId);


    List<Battle> findByOpponentId(long opponentId);

    List<Battle> findByOpponentBefore(long opponentId, long before);

    long insert(Battle charge);

    long[] insertAll(List<Battle> charge);

    void update(Battle... charge);

    void updateAll(List<Battle> charges);

    void deleteAll();

}

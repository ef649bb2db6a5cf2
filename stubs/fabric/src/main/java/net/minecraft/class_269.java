/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teamsByScoreHolder = new HashMap<>();

    public class_268 method_1164(String scoreHolderName) {
        return teamsByScoreHolder.get(scoreHolderName);
    }

    /**
     * Unlike the game, this does not take the holder out of a previous team's player set first.
     */
    public void method_1172(String scoreHolderName, class_268 team) {
        teamsByScoreHolder.put(scoreHolderName, team);
        team.method_1204().add(scoreHolderName);
    }

    public void method_1157(String scoreHolderName, class_268 team) {
        if (method_1164(scoreHolderName) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team + "'.");
        }
        teamsByScoreHolder.remove(scoreHolderName);
        team.method_1204().remove(scoreHolderName);
    }
}

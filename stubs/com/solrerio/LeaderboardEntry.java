package com.solrerio;

import java.io.Serializable;

/**
 * Stand-in for the fitness web SDK's place on a leaderboard, which no registry serves.
 */
public class LeaderboardEntry implements Serializable {
}

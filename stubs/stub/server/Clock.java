package stub.server;

/**
 * The game calendar: a game minute is 15 real seconds (the client's clock steps at that pace), a
 * season has 30 days, a year 4 seasons. Day 0 starts at 06:00, or at the game minute the setting
 * stub.clock gives (for tries: 719 is 11:59).
 */
final class Clock {
  static final int SEASON_DAYS = 30;
  static final long MINUTE = 15000;
  private static final long START = System.currentTimeMillis() - Long.getLong("stub.clock", 6 * 60) * MINUTE;

  final int day, hour, minute, weekday, season, dayOfSeason;

  private Clock(long minutes) {
    day = (int) (minutes / (24 * 60));
    hour = (int) (minutes / 60 % 24);
    minute = (int) (minutes % 60);
    weekday = day % 7 + 1;
    season = day / SEASON_DAYS % 4;
    dayOfSeason = day % SEASON_DAYS;
  }

  static Clock now() {
    return new Clock((System.currentTimeMillis() - START) / MINUTE);
  }

  static final String[] SEASONS = {"Xuân", "Hạ", "Thu", "Đông"};
}

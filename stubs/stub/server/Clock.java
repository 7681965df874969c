package stub.server;

/** The game calendar: one real second is one game minute, a season has 30 days, a year 4 seasons. */
final class Clock {
  static final int SEASON_DAYS = 30;
  private static final long START = System.currentTimeMillis() - 6 * 60 * 1000L; // day 0, 06:00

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
    return new Clock((System.currentTimeMillis() - START) / 1000);
  }

  static final String[] SEASONS = {"Xuân", "Hạ", "Thu", "Đông"};
}

package stub.server;

/** A login: name, password and (once created) the character. */
final class Account {
  final String name;
  String password;
  /** Null until the character is created after the first login. */
  Player player;

  Account(String name, String password) {
    this.name = name;
    this.password = password;
  }
}

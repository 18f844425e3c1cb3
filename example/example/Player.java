package example;

/**
 * <p>The source entity: a player with a name, a club with a parent club, and the goals of each match.</p>
 */
public class Player {
    public String name;
    public Club club;
    public int[] goals;

    public static class Club {
        public String name;
        public Club parent;
    }
}

package example;

import io.github.dornevo.projection.*;
import io.github.dornevo.projection.Computed.Reduce;

/**
 * <p>The projection (DTO) of a {@link Player}.</p>
 */
@Projection(from = Player.class, providers = @Provider(value = PlayerView.Ranking.class, bean = "ranking"))
public class PlayerView {

    @Projected(from = "name")
    public String name;

    @Computed(dependsOn = "goals", reducers = Reduce.SUM,
            computedBy = @Method(type = Math.class, value = "addExact"),
            then = @Method(type = Ranking.class, value = "rank"))
    public int totalGoals;

    @Projected(from = "club.parent.name")
    public String getParentClub() {
        return null;
    }

    /** <p>Ranks a player by the total of its goals.</p> */
    public interface Ranking {
        void rank(int totalGoals);
    }
}

/**
 * <p>API declarative processing library.</p>
 */
module io.github.dornevo.projection {
    // Only this package is exported, so every annotation must be declared in it.
    exports io.github.dornevo.projection;
}

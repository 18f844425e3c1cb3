/**
 * Declares the example module, which reads the projection library's module.
 */
module io.github.dornevo.projection.example {
    requires io.github.dornevo.projection;
}

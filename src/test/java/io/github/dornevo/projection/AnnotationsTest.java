/*
 * Compiles in-memory sources with the system Java compiler and checks what javac reports. Each
 * test builds a task through task, which reports to the shared diagnostics collector. annotations
 * analyzes a class Dto and renders its annotations through the two render methods, which need the
 * task field set first. Errors are matched by source name and diagnostic code, not message text.
 */
package io.github.dornevo.projection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.source.util.JavacTask;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.TypeElement;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * <p>Compiles user sources against the library, as a user's build does, and reads the annotations' values
 * with their defaults, as an annotation processor does.</p>
 */
class AnnotationsTest {

    /**
     * Prefixed to every source so the annotations and the nested Reduce type resolve by simple
     * name.
     */
    private static final String IMPORTS = "import io.github.dornevo.projection.*; import io.github.dornevo.projection.Computed.Reduce; ";

    /**
     * Reuses this test run's class path, so sources outside a module see the library's annotation
     * types.
     */
    private static final List<String> CLASS_PATH = List.of("-cp", System.getProperty("java.class.path"));

    /**
     * JUnit makes a new test instance per method by default, so each test starts with an empty
     * list.
     */
    private final DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();

    /**
     * Set by annotations and read by render(AnnotationMirror), which needs this task's Elements to
     * fill in defaults.
     */
    private JavacTask task;

    @Test
    void projectionNamesItsSourceAndProviders() throws IOException {
        // The second Provider gives only its value, so bean shows its default.
        assertEquals(List.of("@Projection(from=java.lang.Integer.class, providers={@Provider(value=java.lang.Long.class,"
                + " bean=\"s\"), @Provider(value=java.lang.Object.class, bean=\"\")})"), annotations("@Projection(from ="
                + " Integer.class, providers = {@Provider(value = Long.class, bean = \"s\"), @Provider(Object.class)}) class Dto {}"));
    }

    @Test
    void projectedBindsFieldsAndMethodsToPaths() throws IOException {
        assertEquals(List.of("@Projected(from=\"club.parent.name\")", "@Projected(from=\"name\")"), annotations("class Dto {"
                + " @Projected(from = \"club.parent.name\") String club; @Projected(from = \"name\") String name() { return null; } }"));
    }

    @Test
    void computedReadsItsDefaultsAndReduceNames() throws IOException {
        // The first expectation is the all-defaults form; in the second, then writes only value,
        // so value comes first and the defaulted type follows.
        assertEquals(List.of("@Computed(dependsOn={\"goals\"}, computedBy=@Method(type=void.class, value=\"\"),"
                        + " then=@Method(type=void.class, value=\"\"), reducers={})",
                "@Computed(dependsOn={\"goals\", \"id\"}, computedBy=@Method(type=java.lang.Math.class, value=\"max\"),"
                        + " then=@Method(value=\"print\", type=void.class), reducers={\"SUM\", \"AVG\", \"COUNT\", \"MIN\","
                        + " \"MAX\", \"COUNT_DISTINCT\"})"),
                annotations("abstract class Dto { @Computed(dependsOn = \"goals\") int plain; @Computed(dependsOn ="
                        + " {\"goals\", \"id\"}, computedBy = @Method(type = Math.class, value = \"max\"), then = @Method(\"print\"),"
                        + " reducers = {Reduce.SUM, Reduce.AVG, Reduce.COUNT, Reduce.MIN, Reduce.MAX, Reduce.COUNT_DISTINCT})"
                        + " abstract int total(); }"));
    }

    @Test
    void userModuleCompilesAgainstTheLibraryAndKeepsNoAnnotation(@TempDir Path out) throws IOException {
        // Compiles as a named module against target/classes on the module path, writing class
        // files into the temporary directory.
        boolean compiled = task(List.of("-p", "target/classes", "-d", out.toString()),
                "module-info", "module user { requires io.github.dornevo.projection; }",
                "user/Dto", "package user; " + IMPORTS + "@Projection(from = Object.class) class Dto { @Projected(from = \"a\") int a; }")
                .call();

        assertTrue(compiled, diagnostics.getDiagnostics().toString());
        // ISO-8859-1 maps each byte to one character, so the library's ASCII package name would
        // show up if any reference to the annotations had been written into the class file.
        assertFalse(Files.readString(out.resolve("user/Dto.class"), StandardCharsets.ISO_8859_1).contains("dornevo"));
    }

    @Test
    void misplacedOrIncompleteAnnotationsDoNotCompile() throws IOException {
        // Both codes start with a space to match the separator the mapping below puts between
        // source name and code.
        String misplaced = " compiler.err.annotation.type.not.applicable";
        String missing = " compiler.err.annotation.missing.default.value";
        // analyze stops after attribution and writes no class files.
        task(CLASS_PATH, "A", IMPORTS + "@Provider(Object.class) class A {}",
                "B", IMPORTS + "class B { @Projection(from = Object.class) int x; }",
                "C", IMPORTS + "class C { @Projected int x; }", "D", IMPORTS + "class D { @Computed int x; }").analyze();

        // Sorting makes the check independent of the order in which javac reports errors.
        assertEquals(List.of("/A.java" + misplaced, "/B.java" + misplaced, "/C.java" + missing, "/D.java" + missing),
                diagnostics.getDiagnostics().stream().map(d -> d.getSource().getName() + " " + d.getCode()).sorted().toList());
    }

    /**
     * <p>Compiles the source of a class {@code Dto} and renders the annotations on it and on its members.</p>
     */
    private List<String> annotations(String source) throws IOException {
        task = task(CLASS_PATH, "Dto", IMPORTS + source);
        task.analyze();
        // Any diagnostic fails here, so expected strings are compared only for sources that
        // compile without one.
        assertTrue(diagnostics.getDiagnostics().isEmpty(), diagnostics.getDiagnostics().toString());
        TypeElement dto = task.getElements().getTypeElement("Dto");
        // The class's own annotations come first, then its members' in declaration order, which
        // fixes the order of the expected list.
        return Stream.concat(Stream.of(dto), dto.getEnclosedElements().stream()).flatMap(e -> e.getAnnotationMirrors().stream())
                .map(this::render).toList();
    }

    private String render(AnnotationMirror mirror) {
        return "@" + mirror.getAnnotationType().asElement().getSimpleName() + task.getElements()
                .getElementValuesWithDefaults(mirror).entrySet().stream()
                .map(e -> e.getKey().getSimpleName() + "=" + render(e.getValue())).collect(Collectors.joining(", ", "(", ")"));
    }

    private String render(AnnotationValue value) {
        // Nested annotations such as Provider or Method recurse.
        if (value.getValue() instanceof AnnotationMirror mirror) {
            return render(mirror);
        }
        if (value.getValue() instanceof List<?> list) {
            // Arrays render in braces even with one element, as in dependsOn={"goals"}.
            return list.stream().map(v -> render((AnnotationValue) v)).collect(Collectors.joining(", ", "{", "}"));
        }
        return value.toString();
    }

    private JavacTask task(List<String> options, String... namesAndSources) {
        List<JavaFileObject> files = new ArrayList<>();
        // Arguments come in name and source pairs; an odd count fails with an index error.
        for (int i = 0; i < namesAndSources.length; i += 2) {
            // Copied to a local because the anonymous class below cannot capture the changing i.
            String source = namesAndSources[i + 1];
            // The URI path becomes the name diagnostics report, such as /A.java.
            files.add(new SimpleJavaFileObject(URI.create("string:///" + namesAndSources[i] + ".java"), JavaFileObject.Kind.SOURCE) {
                @Override
                public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                    return source;
                }
            });
        }
        // Null writer and file manager select the compiler's defaults.
        return (JavacTask) ToolProvider.getSystemJavaCompiler().getTask(null, null, diagnostics, options, null, files);
    }
}

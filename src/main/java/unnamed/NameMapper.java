/*
 * Interface that maps one name string to another.
 */
package unnamed;

public interface NameMapper {
    public String map(String name);
}

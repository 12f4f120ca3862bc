// Stand-in for the maker's fileMenu library (not served by any registry): a part of a document
// saved on its own. Nothing calls its members, so it has none here.
package fileMenu;

public interface ISavableAspect {
}

/*
 * Describes a mapping from a path in one Node tree to a path in another, with an optional
 * conversion script and nested child mappings, forming a tree of relations. Paths are
 * dot-separated text, and the getters that take a parent path return the path relative to that
 * parent. isValid checks both paths against their roots, and renewal uses it to prune invalid
 * children recursively. Equality and hashing use only the two paths.
 */
package renlanor.ifproxy.core.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MigrateRelation implements Serializable {
  
  private static final long serialVersionUID = -6072724274712118503L;
  
  String fromPath;
  
  String toPath;
  
  String convertScript;
  
  /**
   * Starts empty so renewal can iterate without a null check; setChildren can replace it with any
   * list.
   */
  List<MigrateRelation> children = new ArrayList<>();
  
  public MigrateRelation() {}
  
  public MigrateRelation(String fromPath, String toPath) {
    
    this.fromPath = fromPath;
    this.toPath = toPath;
  }
  
  /**
   * A null or blank parent returns the full path. Otherwise a matching prefix is cut off and one
   * leading dot dropped: fromPath a.b.c with parent a.b gives .c, then c. The match is a plain
   * text prefix, so parent a.b against a.bc gives c. A parent that does not match returns the full
   * path unchanged.
   */
  public String getFromPath(String parentPath) {
    
    if(parentPath == null || "".equals(parentPath.trim())) {
      
      return fromPath;
    }
    
    if(fromPath.startsWith(parentPath)) {
      
      String path = fromPath.substring(parentPath.length(), fromPath.length());
      
      if(path.startsWith(".")) {
        
        path = path.substring(1);
      }
      return path;
    }
    else {
      
      return fromPath;
    }
  }
  
  /**
   * Same rule as getFromPath applied to toPath; toPath must not be null when the parent is not
   * blank.
   */
  public String getToPath(String parentPath) {
    
    if(parentPath == null || "".equals(parentPath.trim())) {
      
      return toPath;
    }
    
    if(toPath.startsWith(parentPath)) {
      
      String path = toPath.substring(parentPath.length(), toPath.length());
      if(path.startsWith(".")) {
        
        path = path.substring(1);
      }
      return path;
    }
    else {
      
      return toPath;
    }
  }
  
  /**
   * Null, empty or whitespace-only scripts count as absent.
   */
  public boolean hasConvertScript() {
    
    if(convertScript == null) {
      
      return false;
    }
    
    if("".equals(convertScript.trim())) {
      
      return false;
    }
    
    return true;
  }
  
  public boolean isValid(Node fromRoot, Node toRoot) {
    
    return fromRoot.isValidPath(this.fromPath) && toRoot.isValidPath(this.toPath);
  }
  
  /**
   * Children are kept only if both of their paths are valid in the given roots, and a dropped
   * child's own subtree is not visited. The list is rebuilt, so the old list object is no longer
   * held by this relation. This relation's own paths are not checked here.
   */
  public void renewal(Node fromRoot, Node toRoot) {
    
    List<MigrateRelation> renewChildren = new ArrayList<>();
    
    for(MigrateRelation child : this.children) {
      
      if(child.isValid(fromRoot, toRoot)) {
        
        renewChildren.add(child);
        child.renewal(fromRoot, toRoot);
      }
    }
    
    this.children = renewChildren;
  }
  
  public String getFromPath() {
    return fromPath;
  }

  public String getToPath() {
    return toPath;
  }

  public String getConvertScript() {
    return convertScript;
  }

  public List<MigrateRelation> getChildren() {
    return children;
  }

  public void setFromPath(String fromPath) {
    this.fromPath = fromPath;
  }

  public void setToPath(String toPath) {
    this.toPath = toPath;
  }

  public void setConvertScript(String convertScript) {
    this.convertScript = convertScript;
  }

  public void setChildren(List<MigrateRelation> children) {
    this.children = children;
  }

  /**
   * Only fromPath and toPath take part, so two relations with different scripts or children are
   * equal; canEqual keeps the check symmetric with subclasses that override it.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MigrateRelation)) return false;
    final MigrateRelation other = (MigrateRelation) o;
    if (!other.canEqual(this)) return false;
    final Object this$fromPath = this.getFromPath();
    final Object other$fromPath = other.getFromPath();
    if (this$fromPath == null ? other$fromPath != null : !this$fromPath.equals(other$fromPath))
      return false;
    final Object this$toPath = this.getToPath();
    final Object other$toPath = other.getToPath();
    if (this$toPath == null ? other$toPath != null : !this$toPath.equals(other$toPath)) return false;
    return true;
  }

  protected boolean canEqual(Object other) {
    return other instanceof MigrateRelation;
  }

  @Override
  public int hashCode() {
    // Uses the same two paths as equals, so equal relations hash alike; with both paths null,
    // (1*59+43)*59+43 gives 6061.
    final int PRIME = 59;
    int result = 1;
    final Object $fromPath = this.getFromPath();
    result = result * PRIME + ($fromPath == null ? 43 : $fromPath.hashCode());
    final Object $toPath = this.getToPath();
    result = result * PRIME + ($toPath == null ? 43 : $toPath.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // Prints the children too, so the output grows with the whole subtree.
    return "MigrateRelation(fromPath=" + this.getFromPath() + ", toPath=" + this.getToPath()
        + ", convertScript=" + this.getConvertScript() + ", children="
        + this.getChildren() + ")";
  }

}

// Stand-in for expo-modules-core's module definition DSL (ModuleDefinition { Name; OnCreate; AsyncFunction;
// View { Prop } }) and the host's side of it: read the name, run OnCreate, call an async function by name
// with its arguments and a Promise (the function's last parameter), create the view and set its props.
package expo.modules.kotlin.modules

import android.content.Context
import android.view.View
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import kotlin.reflect.KClass

@Suppress("FunctionName", "UnusedReceiverParameter")
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()

class AsyncFunctionComponent(val parameterCount: Int, val body: (List<Any?>) -> Any?)

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionBuilder {
  private var name: String? = null
  private var onCreate: (() -> Unit)? = null
  private val asyncFunctions = mutableMapOf<String, AsyncFunctionComponent>()
  private var viewDefinition: ViewDefinition? = null

  fun Name(name: String) {
    this.name = name
  }

  fun OnCreate(body: () -> Unit) {
    onCreate = body
  }

  // This stub accepts only two- and four-parameter bodies, unlike expo-modules-core, which has
  // AsyncFunction overloads for other arities as well. Its arguments are cast unchecked rather
  // than converted to the declared parameter types as the library does.
  fun <R, P0, P1> AsyncFunction(name: String, body: (P0, P1) -> R) {
    asyncFunctions[name] = AsyncFunctionComponent(2) { args -> body(args[0] as P0, args[1] as P1) }
  }

  fun <R, P0, P1, P2, P3> AsyncFunction(name: String, body: (P0, P1, P2, P3) -> R) {
    asyncFunctions[name] = AsyncFunctionComponent(4) { args ->
      body(args[0] as P0, args[1] as P1, args[2] as P2, args[3] as P3)
    }
  }

  fun <T : View> View(viewClass: KClass<T>, body: ViewDefinitionBuilder<T>.() -> Unit) {
    viewDefinition = ViewDefinition(viewClass.java, ViewDefinitionBuilder<T>().apply(body).props)
  }

  fun build() = ModuleDefinitionData(requireNotNull(name) { "Name is missing" }, onCreate, asyncFunctions, viewDefinition)
}

@Suppress("FunctionName", "UNCHECKED_CAST")
class ViewDefinitionBuilder<T : View> {
  val props = mutableMapOf<String, (View, Any?) -> Unit>()

  fun <V : View, P> Prop(name: String, body: (V, P) -> Unit) {
    props[name] = { view, value -> body(view as V, value as P) }
  }
}

class ViewDefinition(val viewClass: Class<out View>, val props: Map<String, (View, Any?) -> Unit>)

class ModuleDefinitionData(
  val name: String,
  private val onCreate: (() -> Unit)?,
  private val asyncFunctions: Map<String, AsyncFunctionComponent>,
  private val viewDefinition: ViewDefinition?
) {
  fun runOnCreate() {
    onCreate?.invoke()
  }

  fun callAsyncFunction(name: String, args: List<Any?>, promise: Promise) {
    val function = requireNotNull(asyncFunctions[name]) { "No async function $name in module ${this.name}" }
    require(args.size + 1 == function.parameterCount) {
      "$name takes ${function.parameterCount - 1} arguments and a Promise, got ${args.size} arguments"
    }
    function.body(args + promise)
  }

  fun createView(context: Context, appContext: AppContext): View {
    val definition = requireNotNull(viewDefinition) { "Module $name has no view" }
    return definition.viewClass.getConstructor(Context::class.java, AppContext::class.java).newInstance(context, appContext)
  }

  fun setViewProp(view: View, name: String, value: Any?) {
    requireNotNull(viewDefinition?.props?.get(name)) { "No prop $name" }.invoke(view, value)
  }
}
